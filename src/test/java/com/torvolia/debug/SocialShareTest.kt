/*
 * Exercises the two share utilities as a host app would: files written to the app's files and
 * cache directories are passed by path, and each call must return SUCCESS and start exactly one
 * ACTION_SEND_MULTIPLE intent aimed at a target package with content URIs from the manifest's
 * FileProvider. assertShared drains the started-activity queue and resolves each URI back through
 * the content resolver, so it also proves the provider serves both directories.
 * ShareFileToSocialUtil builds its authority from a caller-given suffix while ShareTikTokUtil's
 * calls take none. Empty or null lists return a message and start nothing, and a suffix no
 * provider declares throws.
 */
package com.torvolia.debug

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import android.src.main.kotlin.vn.lecle.lecle_social_share.ShareFileToSocialUtil
import android.src.main.kotlin.vn.lecle.lecle_social_share.ShareTikTokUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Plays a host app that calls the share utilities directly with files from its own directories.
 */
@RunWith(RobolectricTestRunner::class)
class SocialShareTest {
    /**
     * Robolectric gives every test a new application with its own data dir.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The package name plus the suffix passed to ShareFileToSocialUtil, matching the provider
     * declared in the manifest.
     */
    private val authority = "com.torvolia.debug.social.share.fileprovider"

    /** FileProvider caches each authority's roots in a static map; every test has its own data dir. */
    @Before
    fun clearFileProviderCache() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Rewritten on every call; each file holds 9 bytes, the size the provider later reports.
     */
    private fun files(): ArrayList<String> {
        // One file under filesDir and one under cacheDir, so the provider's paths must cover both
        // roots.
        val image = File(app.filesDir, "photo.png").apply { writeText("png bytes") }
        val clip = File(app.cacheDir, "clip.jpg").apply { writeText("jpg bytes") }
        return arrayListOf(image.path, clip.path)
    }

    /** Checks the one intent started for the package and looks each file up through the manifest's provider. */
    private fun assertShared(packageName: String) {
        // nextStartedActivity pops the queue, so a second null read proves only one intent was
        // started.
        val intent = shadowOf(app).nextStartedActivity ?: error("nothing was started for $packageName")
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.action)
        assertEquals(packageName, intent.`package`)
        assertEquals("image/png", intent.type)
        // Compared with equals, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags)
        @Suppress("DEPRECATION")
        val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf(authority, authority), uris.map { it.authority })
        // Names and sizes come from querying the provider, not from the files: 9 is the length of
        // "png bytes" and of "jpg bytes".
        assertEquals(listOf("photo.png" to 9L, "clip.jpg" to 9L), uris.map { nameAndSize(it) })
    }

    private fun nameAndSize(uri: Uri): Pair<String, Long> =
        app.contentResolver.query(uri, null, null, null, null)!!.use {
            // The provider answers a URI with a single row, so the first row holds both columns.
            it.moveToFirst()
            it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) to it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
        }

    @Test
    fun shareTikTokUtilSendsBothFilesToTikTokAndYoutube() {
        // No suffix is passed here; the authority check in assertShared shows the utility builds
        // the same authority itself.
        assertEquals(ShareTikTokUtil.SUCCESS, ShareTikTokUtil.shareToTikTok(files(), app))
        assertShared("com.zhiliaoapp.musically")
        assertEquals(ShareTikTokUtil.SUCCESS, ShareTikTokUtil.shareToYoutube(files(), app))
        assertShared("com.google.android.youtube")
    }

    @Test
    fun shareFileToSocialUtilSendsToEachTargetWithTheCallersSuffix() {
        val targets = listOf<Pair<String, (ArrayList<String>, Context, String) -> String>>(
            "com.zhiliaoapp.musically" to ShareFileToSocialUtil::shareToTikTok,
            "com.ss.android.ugc.trill" to ShareFileToSocialUtil::shareToTikTokAsia,
            "com.google.android.youtube" to ShareFileToSocialUtil::shareToYoutube,
            "jp.naver.line.android" to ShareFileToSocialUtil::shareToLine,
            "com.snapchat.android" to ShareFileToSocialUtil::shareToSnapChat,
        )
        for ((packageName, share) in targets) {
            // The package name is the assertion message, so a failure names the target that broke.
            assertEquals(packageName, ShareFileToSocialUtil.SUCCESS, share(files(), app, ".social.share.fileprovider"))
            assertShared(packageName)
        }
    }

    @Test
    fun anEmptyOrMissingListSharesNothing() {
        assertEquals("No files to share", ShareTikTokUtil.shareToTikTok(arrayListOf(), app))
        assertEquals("No files to share", ShareTikTokUtil.shareToYoutube(null, app))
        assertEquals("No files to share", ShareFileToSocialUtil.shareToLine(arrayListOf(), app, ".social.share.fileprovider"))
        assertEquals("No files to share", ShareFileToSocialUtil.shareToSnapChat(null, app, ".social.share.fileprovider"))
        // One null read covers all four calls, since any started intent would still be queued.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aSuffixNoProviderDeclaresThrowsToTheCaller() {
        val error = assertThrows(IllegalArgumentException::class.java) {
            // ".fileprovider" builds an authority with no matching provider; FileProvider's
            // IllegalArgumentException reaches the caller unchanged.
            ShareFileToSocialUtil.shareToTikTok(files(), app, ".fileprovider")
        }
        assertTrue(error.message, error.message!!.contains("authority com.torvolia.debug.fileprovider"))
        // The exception comes before any intent is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
