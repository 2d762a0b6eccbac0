/*
 * Sends local files to TikTok or YouTube as one ACTION_SEND_MULTIPLE intent restricted to that
 * app's package. Both public methods forward to shareFilesToPackage. It turns every path into a
 * content URI from this app's FileProvider, registered under the package name plus
 * .social.share.fileprovider. It then tags the batch with the first file's MIME type and returns
 * SUCCESS, a no-files message, or the launch exception's message.
 */
package android.src.main.kotlin.vn.lecle.lecle_social_share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ShareTikTokUtil {
    public static final String SUCCESS = "SUCCESS";

    private static final String TIKTOK_PACKAGE = "com.zhiliaoapp.musically";
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    public static String shareToTikTok(final ArrayList<String> imagePaths, final Context context){
        return shareFilesToPackage(imagePaths, context, TIKTOK_PACKAGE);
    }

    public static String shareToYoutube(final ArrayList<String> imagePaths, final Context context){
        return shareFilesToPackage(imagePaths, context, YOUTUBE_PACKAGE);
    }


    private static String shareFilesToPackage(final List<String> imagePaths, final Context context, String packageName) {
        Log.e("ShareTikTokUtil", "imagePaths:"+imagePaths+"-activity:"+context+"-packageName:"+packageName);

        if (imagePaths == null || imagePaths.isEmpty()) {
            return "No files to share";
        }

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);

        final ArrayList<Uri> files = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            final File file = new File(imagePaths.get(i));
            // The authority suffix is fixed here. A path outside the provider's configured roots
            // makes getUriForFile throw, and that exception escapes because it is outside the try.
            final Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".social.share.fileprovider", file);
            files.add(uri);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        intent.setType(getMimeTypeOfFile(imagePaths.get(0)));

        // NEW_TASK is needed when the context is not an Activity, and the read grant gives the
        // chosen app access to the URIs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setPackage(packageName);

        try {
            context.startActivity(intent);
            return SUCCESS;
        } catch (Exception exception) {
            exception.printStackTrace();
            return exception.getLocalizedMessage();
        }
    }

    private static String getMimeTypeOfFile(String filePath) {
        try {
            File file = new File(filePath);
            return Files.probeContentType(file.toPath());
        }
        catch (Exception exception) {
            // A probe failure yields an empty type, so the intent is still sent.
            return "";
        }
    }
}
