/*
 * Checks MainActivity's SDK-settings tab: each test starts from a freshly opened debugger,
 * switches tabs by clicking the tab views, and waits for the privacy and permissions folds before
 * reading rows. Values changed through TUSDK after the tab is shown only appear once the list is
 * rebuilt, so one test switches to basic info and back. With the China-SDK flag set, the GDPR row
 * is replaced by a personalised-ads row.
 */
package com.torvolia.debug

import android.app.Activity
import android.content.pm.PermissionInfo
import android.widget.ListView
import android.widget.TextView
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.TestHost.folds
import com.torvolia.debug.TestHost.itemViews
import com.torvolia.debug.TestHost.row
import com.torvolia.debug.TestHost.rowValue
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.view.BasicInfoSubFoldItemView
import com.torvolia.debug.view.FoldListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkSettingTest {
    /**
     * Rebuilt before every test by openMain, so no tab state carries over between tests.
     */
    private lateinit var main: Activity

    @Before
    fun openMain() {
        main = TestHost.next(TestHost.openDebugger(), MainActivity::class.java)
    }

    private fun openSettingsTab(): ListView {
        // Clicking the tab rebuilds the list; idle runs the click's posted work before the list is
        // looked up.
        main.findViewById<TextView>(R.id.torvolia_debug_tab_sdk_setting)!!.performClick()
        TestHost.idle()
        val listView = main.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        // The tab loads in the background; two folds mean both the privacy and the permission
        // sections are in place.
        TestHost.waitUntil { folds(listView).size == 2 }
        return listView
    }

    @Test
    fun settingsTabShowsPrivacyAndThePermissionsTheAppRequests() {
        // Robolectric's package manager knows no framework permissions: register them as the system does.
        mapOf(
            "android.permission.INTERNET" to "have full network access",
            "android.permission.ACCESS_NETWORK_STATE" to "view network connections"
        ).forEach { (permission, label) ->
            shadowOf(main.packageManager).addPermissionInfo(PermissionInfo().apply { name = permission; nonLocalizedLabel = label })
        }
        // The permissions fold titles each permission as its name followed by its label in
        // parentheses, so an unregistered PermissionInfo would change the expected titles.
        val listView = openSettingsTab()

        // The destructuring relies on exactly two folds, privacy first and permissions second.
        val (privacy, permissions) = folds(listView)
        assertEquals(listOf("Data not uploaded", "GDPR level"), itemViews(privacy).map { it.foldItem?.title })
        assertEquals("None", rowValue(listView, "Data not uploaded"))
        assertEquals("0(device data may be uploaded)", rowValue(listView, "GDPR level"))
        assertEquals(
            listOf(
                "android.permission.INTERNET(have full network access)",
                "android.permission.ACCESS_NETWORK_STATE(view network connections)"
            ),
            itemViews(permissions).map { it.foldItem?.title }
        )
    }

    @Test
    fun deniedUploadsShowAsTranslatedSubRowsSortedByKeyOnceTheTabIsReopened() {
        // The tab is shown once before the change, so the reopened list proves the values were
        // read again.
        openSettingsTab()
        TUSDK.deniedUploadDeviceInfo("gaid", "mac", "android_id")
        TUSDK.setGDPRUploadDataLevel(main, 1)

        // Switching to basic info and back forces the settings list to be rebuilt with the current
        // values.
        main.findViewById<TextView>(R.id.torvolia_debug_tab_basic_info)!!.performClick()
        val listView = openSettingsTab()

        val upload = row(listView, "Data not uploaded")
        assertTrue(upload is BasicInfoSubFoldItemView)
        // With denied keys the row becomes a sub-fold whose content joins the keys with commas in
        // the order they were passed.
        assertEquals("gaid,mac,android_id", upload.foldItem?.content)
        // The sub-rows are sorted by key, so android_id comes before gaid and mac even though it
        // was passed last, and each is titled with its label.
        assertEquals(
            listOf("android_id" to "Android Id", "gaid" to "Google Advertising ID", "mac" to "MAC地址"),
            itemViews(upload.findViewById<FoldListView>(R.id.torvolia_debug_fold_list)!!)
                .map { it.foldItem!!.content to it.foldItem!!.title }
        )
        assertEquals("1(device data is not uploaded)", rowValue(listView, "GDPR level"))
    }

    @Test
    fun cnSdkShowsThePersonalisedAdStatusInsteadOfTheGdprLevel() {
        // Set before the tab is opened, since the list reads these values when it is built.
        TUSDK.setChinaSdk(true)
        TUSDK.setPersonalizedAdStatus(2)
        val listView = openSettingsTab()

        assertEquals("2(not allowed)", rowValue(listView, "Personalised ads"))
        // null means no row with that title exists, not an empty value.
        assertNull(rowValue(listView, "GDPR level"))
    }
}
