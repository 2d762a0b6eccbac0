/*
 * Shares one or more local files to a specific installed app. Each path is wrapped in a
 * FileProvider content URI, and all of them go out in a single ACTION_SEND_MULTIPLE intent pinned
 * to that app's package. Each public method only picks the target package and forwards to
 * shareFilesToPackage. That method reports the outcome as a string: SUCCESS, a fixed message when
 * there is no input, or the launch exception's message. The caller's authority suffix is appended
 * to this app's package name, so the result must match a provider the app declares.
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

public class ShareFileToSocialUtil   {
    public static final String SUCCESS = "SUCCESS";

    private static final String TIKTOK_PACKAGE = "com.zhiliaoapp.musically";
    private static final String TIKTOK_PACKAGE_ASIA = "com.ss.android.ugc.trill";
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    private static final String LINE_PACKAGE = "jp.naver.line.android";
    private static final String SNAPCHAT_PACKAGE = "com.snapchat.android";

    public static String shareToTikTok(final ArrayList<String> imagePaths, final Context context, String authority){
        return shareFilesToPackage(imagePaths, context, TIKTOK_PACKAGE,authority);
    }

    public static String shareToYoutube(final ArrayList<String> imagePaths, final Context context, String authority){
        return shareFilesToPackage(imagePaths, context, YOUTUBE_PACKAGE,authority);
    }
    public static String shareToLine(final ArrayList<String> imagePaths, final Context context, String authority){
        return shareFilesToPackage(imagePaths, context, LINE_PACKAGE,authority);
    }
    public static String shareToSnapChat(final ArrayList<String> imagePaths, final Context context, String authority){
        return shareFilesToPackage(imagePaths, context, SNAPCHAT_PACKAGE,authority);
    }
    public static String shareToTikTokAsia(final ArrayList<String> imagePaths, final Context context, String authority){
        return shareFilesToPackage(imagePaths, context, TIKTOK_PACKAGE_ASIA,authority);
    }


    /**
     * Paths become URIs in list order. getUriForFile runs outside the try, so a path the provider
     * cannot serve throws to the caller instead of being returned as a message.
     */
    private static String shareFilesToPackage(final List<String> imagePaths, final Context context, String packageName, String authority) {
        Log.e("ShareFileToSocialUtil", "imagePaths:"+imagePaths+"-activity:"+context+"-packageName:"+packageName);

        if (imagePaths == null || imagePaths.isEmpty()) {
            return "No files to share";
        }

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);

        final ArrayList<Uri> files = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            final File file = new File(imagePaths.get(i));
            // For example, app package com.example.app with authority .fileprovider gives
            // com.example.app.fileprovider.
            final Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + authority, file);
            files.add(uri);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        // One type covers the whole batch and is probed from the first path only; it may be null
        // or empty when no type can be determined.
        intent.setType(getMimeTypeOfFile(imagePaths.get(0)));

        // NEW_TASK allows launching from a non-Activity context, and the read grant lets the
        // target app open the content URIs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setPackage(packageName);

        try {
            context.startActivity(intent);
            return SUCCESS;
        } catch (Exception exception) {
            exception.printStackTrace();
            // If the target package is not installed, the ActivityNotFoundException lands here,
            // and its message, possibly null, becomes the result.
            return exception.getLocalizedMessage();
        }
    }

    private static String getMimeTypeOfFile(String filePath) {
        try {
            File file = new File(filePath);
            return Files.probeContentType(file.toPath());
        }
        catch (Exception exception) {
            return "";
        }
    }
}
