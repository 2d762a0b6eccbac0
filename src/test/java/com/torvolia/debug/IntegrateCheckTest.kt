/*
 * Drives the debugger's integration check tab under Robolectric. Each test opens the tab through
 * openIntegrationTab, waits for its three status groups, then either reads rows through the
 * TestHost fold helpers or taps the debugger mode switch. Status rows are looked up by network
 * name, and the switch is the view the list adapter builds for position 0. The adapter version
 * kept on the init manager is put back after each test, so a test that changes it does not affect
 * the next one.
 */
package com.torvolia.debug

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.TestHost.folds
import com.torvolia.debug.TestHost.itemViews
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.activity.NetworkDebuggerActivity
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.view.DebuggerModeSwitchFoldItemView
import com.torvolia.debug.view.FoldItemView
import com.torvolia.network.admob.AdMobTUInitManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The integration check tab. The host app (test source set) carries AdMob's SDK and adapter, and
 * Unity Ads' SDK without its adapter; the other configured networks are absent.
 */
@RunWith(RobolectricTestRunner::class)
class IntegrateCheckTest {

    @After
    fun restoreAdapter() {
        // The default expectations rest on this value: with it, the tab shows "Adapter version:
        // 6.4.12" and the network counts as integrated.
        AdMobTUInitManager.adapterVersion = "UA_6.4.12"
    }

    @Test
    fun integrationTabGroupsTheNetworksAndATapOpensOne() {
        val (main, listView) = openIntegrationTab()

        // Each group title carries its row count. With the default host, one configured network
        // fails, one is integrated and four are absent.
        assertEquals(listOf("Integration failed (1)", "Integrated (1)", "Not integrated (4)"), groupTitles(listView))
        val admob = network(listView, "AdMob")
        assertEquals("SDK version: 23.0.0", text(admob, R.id.torvolia_debug_tv_network_sdk_version))
        assertEquals("Adapter version: 6.4.12", text(admob, R.id.torvolia_debug_tv_network_adapter_version))
        assertEquals(View.GONE, admob.findViewById<View>(R.id.torvolia_debug_tv_network_error)!!.visibility)
        val unity = network(listView, "Unity Ads")
        // A network whose SDK is present but whose adapter is absent is FAILED, not UNMEDIATED,
        // and its error line is shown with the reason.
        assertEquals(MediatedInfo.MediatedStatus.FAILED, unity.foldItem!!.networkStatus!!.status)
        assertEquals("The adapter is missing or cannot be loaded", text(unity, R.id.torvolia_debug_tv_network_error))
        assertEquals(MediatedInfo.MediatedStatus.UNMEDIATED, network(listView, "InMobi").foldItem!!.networkStatus!!.status)

        // The tap starts the network page with the row's NetworkStatus as a serializable extra;
        // firm id 2 shows it is the tapped row's status.
        assertTrue(admob.performClick())
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(NetworkDebuggerActivity::class.java.name, intent.component?.className)
        val shown = intent.getSerializableExtra(BaseIntegrateStatusFragment.KEY_NETWORK_STATUS) as MediatedInfo.NetworkStatus
        assertEquals(2, shown.firmId)
    }

    @Test
    fun anAdapterThatFailsItsVerifyIsFailedWithTheReason() {
        // A different adapter version fails the version check. The network moves from Integrated
        // to Integration failed, the adapter line reads "Mixed versions" and the error names both
        // versions.
        AdMobTUInitManager.adapterVersion = "UA_6.3.0"
        val (_, listView) = openIntegrationTab()

        assertEquals(listOf("Integration failed (2)", "Integrated (0)", "Not integrated (4)"), groupTitles(listView))
        val admob = network(listView, "AdMob")
        assertEquals("Adapter version: Mixed versions", text(admob, R.id.torvolia_debug_tv_network_adapter_version))
        assertEquals("Adapter version 6.3.0 does not match SDK version 6.4.12",
            text(admob, R.id.torvolia_debug_tv_network_error))
    }

    @Test
    fun debuggerModeRefusesWithoutAGaidAndWhenTheGaidIsDenied() {
        val (_, listView) = openIntegrationTab(gaid = "")
        val switch = debuggerSwitch(listView)

        tap(switch)
        assertEquals("Cannot open debugger mode: no gaid was found on this device", latestDialogMessage())
        assertFalse(switch.getDebuggerMode())

        // Denying gaid upload refuses the tap with another reason. In neither case does a debugger
        // config reach the SDK.
        TUSDK.deniedUploadDeviceInfo("gaid")
        tap(switch)
        assertTrue(latestDialogMessage().startsWith("Cannot open debugger mode: gaid is in the SDK's denied-upload list"))
        assertFalse(switch.getDebuggerMode())
        assertNull(TUSDK.getDebuggerConfig())
    }

    @Test
    fun debuggerModeOnHandsTheSavedGaidToTheSdkAndOffClosesIt() {
        val (_, listView) = openIntegrationTab()
        val switch = debuggerSwitch(listView)

        // Turning the switch on hands the saved gaid to the SDK as the debugger device id, sets a
        // debugger config and enables DebugModeManager. The second tap turns the switch and
        // DebugModeManager off.
        tap(switch)
        assertTrue(switch.getDebuggerMode())
        assertEquals(TestHost.GAID, TUSDK.getDebuggerDeviceId())
        assertNotNull(TUSDK.getDebuggerConfig())
        assertTrue(DebugModeManager.isEnabled())

        tap(switch)
        assertFalse(switch.getDebuggerMode())
        assertFalse(DebugModeManager.isEnabled())
    }

    @Test
    fun withAPreInitialisedNetworkOnlyTheSwitchTurnsOn() {
        val (_, listView) = openIntegrationTab()
        // With network 2 marked as pre-initialised, the switch still turns on, but the SDK gets no
        // debugger config.
        TUSDK.setPreInitNetworks(2)

        tap(debuggerSwitch(listView))
        assertTrue(debuggerSwitch(listView).getDebuggerMode())
        assertNull(TUSDK.getDebuggerConfig())
    }

    /**
     * Opens the debugger from the host with the given gaid, follows it to MainActivity and taps
     * the integration tab. It returns only once the adapter is set and holds three groups.
     */
    private fun openIntegrationTab(gaid: String = TestHost.GAID): Pair<MainActivity, ListView> {
        val main = TestHost.next(TestHost.openDebugger(gaid = gaid), MainActivity::class.java)
        main.findViewById<TextView>(R.id.torvolia_debug_tab_integrate_check)!!.performClick()
        val listView = main.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        TestHost.waitUntil { listView.adapter != null && folds(listView).size == 3 }
        return main to listView
    }

    private fun groupTitles(listView: ListView): List<String> =
        folds(listView).map { it.findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title)!!.text.toString() }

    private fun network(listView: ListView, name: String): FoldItemView =
        folds(listView).flatMap { itemViews(it) }.first { it.foldItem?.networkStatus?.name == name }

    private fun text(view: View, id: Int): String = view.findViewById<TextView>(id)!!.text.toString()

    /**
     * getView is called without a convertView, so each call builds the row again. The
     * pre-initialised test reads the mode from such a newly built view, so the mode is not held
     * only by the view that was tapped.
     */
    private fun debuggerSwitch(listView: ListView): DebuggerModeSwitchFoldItemView =
        listView.adapter.getView(0, null, listView) as DebuggerModeSwitchFoldItemView

    /**
     * Clicks the switch's frame rather than the switch itself, then calls TestHost.idle so dialogs
     * and SDK calls have run before the asserts.
     */
    private fun tap(switch: DebuggerModeSwitchFoldItemView) {
        switch.findViewById<View>(R.id.torvolia_debug_fl_debug_mode_switch)!!.performClick()
        TestHost.idle()
    }

    private fun latestDialogMessage(): String =
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
}
