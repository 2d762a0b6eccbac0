/*
 * Covers the consent tab: setConsent writes IABTCF keys into the shared preferences
 * DebugUmpSdkManager reads, then the tab is opened and rows are checked by title. The tab first
 * shows a single CMP fold; tapping its "CMP ready" row, the only one holding a cmpBean, adds three
 * network folds, where TCF networks read their bit in the vendor consent string and ATP networks
 * look for their id in the additional consent string. A CMP counts as ready only when both its SDK
 * id and version are set, and the preferences are read again each time the tab is shown.
 */
package com.torvolia.debug

import android.app.Activity
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.widget.ListView
import android.widget.TextView
import com.torvolia.debug.TestHost.folds
import com.torvolia.debug.TestHost.row
import com.torvolia.debug.TestHost.rowValue
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.ump.DebugUmpSdkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UmpTest {

    /**
     * Replaces the host app's IABTCF preferences, as a CMP writes them. The manager keeps the
     * preferences it opened first, which outlive a test's application: write where it reads.
     */
    @Suppress("UNCHECKED_CAST")
    private fun setConsent(vararg values: Pair<String, Any>) {
        // Reaches the manager's lazily opened preferences by reflection, to learn whether it has
        // opened them yet.
        val opened = DebugUmpSdkManager::class.java.getDeclaredField("sharedPreferences\$delegate")
            .apply { isAccessible = true }.get(DebugUmpSdkManager) as Lazy<SharedPreferences>
        // If an earlier test made the manager open its preferences, that instance is written;
        // otherwise the current application's default preferences are.
        val prefs = if (opened.isInitialized()) opened.value
        else PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // clear drops keys from earlier tests, so every test states its whole consent.
        val editor = prefs.edit().clear()
        // Ints such as the CMP id and gdprApplies are stored with putInt, every other value as a
        // string.
        values.forEach { (key, value) ->
            if (value is Int) editor.putInt(key, value) else editor.putString(key, value.toString())
        }
        // commit writes synchronously, so the tab sees the values as soon as it reads them.
        editor.commit()
    }

    /**
     * An SDK id together with a version is what makes the CMP ready; tests spread it into
     * setConsent.
     */
    private val cmp = arrayOf("IABTCF_CmpSdkID" to 300, "IABTCF_CmpSdkVersion" to 2)

    /** A vendor consent string with '1' at each given vendor id (1-based). */
    private fun vendorBits(length: Int, vararg consented: Int) =
        (1..length).joinToString("") { if (it in consented) "1" else "0" }

    /**
     * openDebugger resets the SDK singletons but not the preferences, so consent set before it
     * stays in place.
     */
    private fun openConsentTab(): Pair<Activity, ListView> {
        val main = TestHost.next(TestHost.openDebugger(), MainActivity::class.java)
        return main to showConsentTab(main)
    }

    private fun showConsentTab(main: Activity): ListView {
        // Each click on the tab rebuilds the list from the current preferences.
        main.findViewById<TextView>(R.id.torvolia_debug_tab_ump)!!.performClick()
        TestHost.idle()
        return main.findViewById(R.id.torvolia_debug_list_view)!!
    }

    private fun tapCmpRow(listView: ListView) {
        // The tap is handled on the main looper, so idle runs it before the folds are read.
        row(listView, "CMP ready").performClick()
        TestHost.idle()
    }

    @Test
    fun consentTabShowsTheCmpAndItsRowOpensTheNetworksConsent() {
        setConsent(
            *cmp, "IABTCF_gdprApplies" to 1, "IABTCF_TCString" to "CPzHq4APzHq4AAKA1AENDgCsAP",
            "IABTCF_VendorConsents" to vendorBits(800, 755), "IABTCF_AddtlConsent" to "1~7.12"
        )
        val (_, listView) = openConsentTab()

        assertEquals(listOf("CMP"), foldTitles(listView))
        assertEquals("Yes", rowValue(listView, "CMP ready"))
        val cmpRow = row(listView, "CMP ready")
        // Only this row has a cmpBean, which is what makes its click add the network folds.
        assertNotNull(cmpRow.foldItem!!.cmpBean)
        assertEquals("Yes", cmpRow.findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_sub_title)!!.text.toString())
        assertEquals("Yes", rowValue(listView, "GDPR applies"))
        assertEquals("CPzHq4APzHq4AAKA1AENDgCsAP", rowValue(listView, "TC string"))

        tapCmpRow(listView)
        assertEquals(
            listOf("CMP", "TCF networks", "ATP networks", "Networks without consent support"),
            foldTitles(listView)
        )
        // The vendor bits set only 755, so Pangle's consent can only come from the additional
        // consent string "1~7.12".
        assertEquals("Consented", rowValue(listView, "AdMob"))
        assertEquals("Consented", rowValue(listView, "Pangle"))
        // A network in neither list is shown as not supported rather than missing.
        assertEquals("Not supported", rowValue(listView, "Tencent Ads"))
        // Rows without a CMP bean open nothing.
        row(listView, "GDPR applies").performClick()
        TestHost.idle()
        // A click on a row without a bean leaves the four folds unchanged.
        assertEquals(4, folds(listView).size)
    }

    @Test
    fun tcfNetworksReadTheirVendorBitAndAtpNetworksTheAdditionalConsentIds() {
        // InMobi is vendor 333 (index 332); AdMob 755 reads '0'; Mintegral 867 lies past the end.
        setConsent(*cmp, "IABTCF_VendorConsents" to vendorBits(800, 333, 754, 756), "IABTCF_AddtlConsent" to "1~7.12")
        val (_, listView) = openConsentTab()
        tapCmpRow(listView)

        assertEquals("Consented", rowValue(listView, "InMobi"))
        // The bits at 754 and 756 are set on both sides of 755, so this shows no neighbouring bit
        // is read.
        assertEquals("Missing", rowValue(listView, "AdMob"))
        assertEquals("Missing", rowValue(listView, "Mintegral"))
        // "1~7.12" lists two ids, enough for Pangle and Unity Ads but not Meta, which is consented
        // only by "1~89" in the next test.
        assertEquals("Consented", rowValue(listView, "Pangle"))
        assertEquals("Consented", rowValue(listView, "Unity Ads"))
        assertEquals("Missing", rowValue(listView, "Meta Audience Network"))
        // A network outside both lists stays "Not supported" even when consent data is present.
        assertEquals("Not supported", rowValue(listView, "Kuaishou"))
    }

    @Test
    fun withoutACmpNothingIsConsentedAndReopeningTheTabReloadsThePreferences() {
        // A CMP SDK id without a version is not a ready CMP.
        setConsent("IABTCF_CmpSdkID" to 300)
        val (main, listView) = openConsentTab()
        // Besides the missing version, absent keys read as "No" for GDPR applies and as an empty
        // TC string.
        assertEquals("No", rowValue(listView, "CMP ready"))
        assertEquals("No", rowValue(listView, "GDPR applies"))
        assertEquals("", rowValue(listView, "TC string"))
        tapCmpRow(listView)
        assertEquals("Missing", rowValue(listView, "AdMob"))
        assertEquals("Missing", rowValue(listView, "Pangle"))

        // Written after the tab was shown, so the reopened tab must read the preferences again.
        setConsent(*cmp, "IABTCF_gdprApplies" to 1, "IABTCF_AddtlConsent" to "1~89")
        val reopened = showConsentTab(main)
        // Reopening the tab collapses it back to the single CMP fold.
        assertEquals(1, folds(reopened).size)
        assertEquals("Yes", rowValue(reopened, "CMP ready"))
        assertEquals("Yes", rowValue(reopened, "GDPR applies"))
        tapCmpRow(reopened)
        assertEquals("Consented", rowValue(reopened, "Meta Audience Network"))
    }

    /** The titles of the folds the list shows. */
    private fun foldTitles(listView: ListView) =
        (0 until listView.adapter.count).map { (listView.adapter.getItem(it) as FoldListData).title }
}
