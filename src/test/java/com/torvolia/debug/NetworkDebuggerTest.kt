/*
 * Follows a network from the integration tab into its NetworkDebuggerActivity page, then on to the
 * ad test screen. networkPage opens the page directly with a status built by IntegrateCheckHelper,
 * so a test can alter a field, such as the advice, before the page shows it. infoList reaches the
 * debug-info list inside NetworkDebuggerInfoFragment and stays null until the debug mode test tap
 * has been accepted. infoRows turns that list into a map from format title to the debug type names
 * shown under it.
 */
package com.torvolia.debug

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.torvolia.debug.TestHost.folds
import com.torvolia.debug.TestHost.itemViews
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.activity.NetworkDebuggerActivity
import com.torvolia.debug.activity.SourceTestActivity
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.integratecheck.IntegrateCheckHelper
import com.torvolia.debug.fragment.NetworkDebuggerInfoFragment
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.view.FoldListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NetworkDebuggerTest {

    /** The network status the integration check builds from the config for a firm id. */
    private fun configuredStatus(firmId: Int): MediatedInfo.NetworkStatus =
        IntegrateCheckHelper().checkNetworkIntegration()!!.first { it.firmId == firmId }

    /**
     * Builds the page from a plain Intent carrying the status extra, without going through the
     * main screen. It idles once so the page's setup has run before the test reads it.
     */
    private fun networkPage(status: MediatedInfo.NetworkStatus): NetworkDebuggerActivity {
        val intent = Intent(TestHost.hostActivity(), NetworkDebuggerActivity::class.java)
            .putExtra(BaseIntegrateStatusFragment.KEY_NETWORK_STATUS, status)
        return Robolectric.buildActivity(NetworkDebuggerActivity::class.java, intent).setup().get().also { TestHost.idle() }
    }

    private fun infoList(page: NetworkDebuggerActivity): ListView? =
        (page.fragmentManager.findFragmentById(R.id.torvolia_debug_fl_fragment_container) as? NetworkDebuggerInfoFragment)
            ?.view?.findViewById(R.id.torvolia_debug_list_view)

    /** Format title -> debug type names shown under it. */
    private fun infoRows(listView: ListView): Map<String, List<String>> = folds(listView).associate { fold ->
        val title = fold.findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title)!!.text.toString()
        // associate keeps the last fold when two folds share a title.
        title to itemViews(fold).map { it.findViewById<TextView>(R.id.torvolia_debug_tv_debug_type_name)!!.text.toString() }
    }

    @Test
    fun aNetworkRowOpensItsDetailDebugInfoAndAdTest() {
        val host = TestHost.openDebugger()
        val main = TestHost.next(host, MainActivity::class.java)
        main.findViewById<TextView>(R.id.torvolia_debug_tab_integrate_check)!!.performClick()
        val networks = main.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        TestHost.waitUntil { folds(networks).size == 3 }
        // The row is found by networkStatus.name, not by position, so the order of the groups does
        // not matter.
        folds(networks).flatMap { itemViews(it) }.first { it.foldItem?.networkStatus?.name == "AdMob" }.performClick()

        val page = TestHost.next(main, NetworkDebuggerActivity::class.java)
        assertEquals("AdMob", page.findViewById<TextView>(R.id.torvolia_debug_tv_title_bar_title)!!.text.toString())
        val advice = page.findViewById<TextView>(R.id.torvolia_debug_tv_advice)!!
        assertEquals(View.VISIBLE, advice.visibility)
        assertTrue(advice.text.contains("APPLICATION_ID"))
        val platform = page.findViewById<FoldListView>(R.id.torvolia_debug_fold_list)!!
        // The platform list shows the network id, the adapter version without its prefix and the
        // SDK version from the stubbed MobileAds.getVersion. Its first row takes no click.
        assertEquals(listOf("Network ID" to "2", "Adapter version" to "6.4.12", "Network SDK version" to "23.0.0"),
            itemViews(platform).map { it.foldItem!!.title to it.foldItem!!.content })
        assertFalse(platform.getChildAt(0).hasOnClickListeners())

        // Debug mode starts off; the debug mode test tap turns it on and fills the info fragment.
        assertFalse(DebugModeManager.isEnabled())
        page.findViewById<TextView>(R.id.torvolia_debug_tv_debug_mode_test)!!.performClick()
        TestHost.waitUntil { infoList(page)?.let { folds(it).isNotEmpty() } == true }
        assertTrue(DebugModeManager.isEnabled())
        val listView = infoList(page)!!
        assertEquals(listOf("Test ad", "Video test ad"), infoRows(listView)["Interstitial"])
        assertEquals(setOf("Rewarded Video", "Interstitial", "Banner", "Native", "Splash"), infoRows(listView).keys)

        // The Native video row shows the native format icon. A tap starts SourceTestActivity with
        // the row's NetworkDebuggerInfo under "debugger_info" and the page's status under
        // "network_status".
        val row = folds(listView).flatMap { itemViews(it) }.first { it.foldItem?.debuggerInfo?.adFormatTypeName == "Native video" }
        assertEquals(R.drawable.torvolia_debug_native,
            shadowOf(row.findViewById<ImageView>(R.id.torvolia_debug_iv_format_icon)!!.drawable).createdFromResId)
        row.performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(SourceTestActivity::class.java.name, started.component?.className)
        val info = started.getSerializableExtra("debugger_info") as MediatedInfo.NetworkDebuggerInfo
        assertEquals(AdFormat.NATIVE, info.adFormat)
        assertEquals(2, info.debugType)
        assertEquals(2, (started.getSerializableExtra("network_status") as MediatedInfo.NetworkStatus).firmId)
    }

    @Test
    fun aNetworkWithoutDebugModeShowsTheTipAndNoAdviceWhenThereIsNone() {
        TestHost.openDebugger()
        val meta = configuredStatus(1)
        // Network 1 is configured without debug mode support, which the refusal dialog below
        // needs.
        assertFalse(meta.supportDebugMode)
        // A copy of the status with its advice emptied shows that an empty advice hides the advice
        // line.
        val page = networkPage(meta.copy(mediatedAdvice = ""))
        assertEquals(View.GONE, page.findViewById<TextView>(R.id.torvolia_debug_tv_advice)!!.visibility)

        page.findViewById<TextView>(R.id.torvolia_debug_tv_debug_mode_test)!!.performClick()
        TestHost.idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()!!
        assertEquals("Meta Audience Network does not support debug mode", shadowOf(dialog).message.toString())
        // After the refusal there is no info fragment, and debug mode stays off.
        assertNull(infoList(page))
        assertFalse(DebugModeManager.isEnabled())
    }

    @Test
    fun aChineseDeviceReadsTheChineseDebugData() {
        // The default locale is saved and restored in finally, so the Chinese locale does not leak
        // into later tests even when an assert fails.
        val saved = Locale.getDefault()
        try {
            TestHost.openDebugger()
            Locale.setDefault(Locale.CHINESE)
            DebugModeManager.setEnabled(true)
            val page = networkPage(configuredStatus(2))
            page.findViewById<TextView>(R.id.torvolia_debug_tv_debug_mode_test)!!.performClick()
            TestHost.waitUntil { infoList(page)?.let { folds(it).isNotEmpty() } == true }
            val rows = infoRows(infoList(page)!!)
            // Format titles stay in English while the debug type names come from the Chinese data,
            // so the rows are still keyed by English titles.
            assertEquals(listOf("测试广告", "插屏激励"), rows["Rewarded Video"])
            assertEquals(listOf("开屏"), rows["Splash"])
        } finally {
            Locale.setDefault(saved)
        }
    }
}
