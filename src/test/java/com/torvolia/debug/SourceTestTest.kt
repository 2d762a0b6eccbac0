/*
 * Walks the per-network ad test screen. openAdTest opens the debugger and starts
 * SourceTestActivity for a format and debug type with one fixed network; each step then clicks a
 * button, runs the looper and reads the log view line by line. Opening the screen writes the
 * network id and the format's debug type into TUSDK's debugger config, and load waits for "Ad
 * loaded" before anything is shown. Native and banner ads swap the test controls for a show
 * container and splash opens its own activity; the last test drives SourceTestPresenter directly
 * with a fake view and model to reach error paths the screen cannot.
 */
package com.torvolia.debug

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.activity.SourceTestActivity
import com.torvolia.debug.activity.SplashAdShowActivity
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.sourcetest.SourceTestContract
import com.torvolia.debug.contract.sourcetest.SourceTestPresenter
import com.torvolia.debug.util.DebugPrintLogUIHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SourceTestTest {
    /**
     * firmId 2 is expected back both as the "Network ID" row and as the config's networkFirmId.
     */
    private val adMob = MediatedInfo.NetworkStatus(firmId = 2, name = "AdMob")

    /**
     * The debug type lands in the config field for the format: 3 with "Rewarded Video" sets
     * rewarderVideoType to 3, and the default 1 with "Splash" sets splashType to 1.
     */
    private fun openAdTest(format: String, debugType: Int = 1): SourceTestActivity {
        val main = TestHost.next(TestHost.openDebugger(), MainActivity::class.java)
        SourceTestActivity.start(main, MediatedInfo.NetworkDebuggerInfo(format, "Test ad", debugType), adMob)
        return TestHost.next(main, SourceTestActivity::class.java)
    }

    /**
     * Blank lines are dropped so that last() is always the latest message.
     */
    private fun Activity.log(): List<String> =
        findViewById<TextView>(R.id.torvolia_debug_ad_log_view)!!.text.lines().filter { it.isNotEmpty() }

    private fun Activity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        TestHost.idle()
    }

    private fun Activity.load() {
        click(R.id.torvolia_debug_btn_load)
        // Loading finishes in the background and the log is updated on the main looper, so the
        // check is polled.
        TestHost.waitUntil { log().last() == "Ad loaded" }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * when none does.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun rewardVideoLoadsAndPlaysOnTheAdTestScreen() {
        val screen = openAdTest("Rewarded Video", debugType = 3)

        // Rows are keyed by title, so a duplicate title would keep only its last content.
        val rows = TestHost.itemViews(screen.findViewById(R.id.torvolia_debug_ll_fold_container)!!)
            .associate { it.foldItem?.title to it.foldItem?.content }
        assertEquals("Test ad", rows["Ad format"])
        assertEquals("AdMob", rows["Network"])
        assertEquals("2", rows["Network ID"])
        assertEquals(2, TUSDK.getDebuggerConfig().networkFirmId)
        assertEquals(3, TUSDK.getDebuggerConfig().rewarderVideoType)

        screen.load()
        screen.click(R.id.torvolia_debug_btn_is_ready)
        screen.click(R.id.torvolia_debug_btn_show)
        // Closing after a show is also asynchronous, so the full log is only read once "Ad closed"
        // arrives.
        TestHost.waitUntil { screen.log().last() == "Ad closed" }
        // The whole log pins the callback order: the impression follows video start, and the
        // reward comes before video end.
        assertEquals(
            listOf(
                "Loading ad…", "Ad loaded", "Is the ad ready: true", "Showing ad…",
                "Video started", "Ad impression", "Reward granted", "Video ended", "Ad closed"
            ),
            screen.log()
        )
    }

    @Test
    fun splashShowsInItsOwnActivityAndLogsUntilDismissed() {
        val screen = openAdTest("Splash")
        assertEquals(1, TUSDK.getDebuggerConfig().splashType)
        screen.load()
        screen.click(R.id.torvolia_debug_btn_show)

        val splash = TestHost.next(screen, SplashAdShowActivity::class.java)
        // The splash activity gets its placement id from its intent extra.
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", splash.intent.getStringExtra("placementId"))
        // The splash logs through the helper's callback to the ad test screen, so its lines appear
        // in the screen's log.
        TestHost.waitUntil { screen.log().contains("Splash ad shown") }
        assertTrue(screen.log().contains("Ad impression"))

        // The splash is closed through the view whose text is "Skip".
        findText(splash.window.decorView, "Skip")!!.performClick()
        TestHost.idle()
        assertTrue(splash.isFinishing)
        assertTrue(screen.log().containsAll(listOf("Splash ad dismissed", "Ad closed")))
        // After dismissal the test controls are still visible, unlike native and banner below.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.torvolia_debug_sv_ad_test_container)!!.visibility)

        // Release detaches the splash's log line forwarding.
        screen.click(R.id.torvolia_debug_btn_release)
        // If the forwarding were still attached, this message would be appended to the screen's
        // log.
        DebugPrintLogUIHelper.emitMessage("after release")
        assertTrue("after release" !in screen.log())
    }

    @Test
    fun nativeAndBannerTakeTheShowContainerUntilClosed() {
        // The same flow runs for both formats; the format is each assertion's message.
        for (format in listOf("Native", "Banner")) {
            val screen = openAdTest(format)
            val test = screen.findViewById<View>(R.id.torvolia_debug_sv_ad_test_container)!!
            val show = screen.findViewById<ViewGroup>(R.id.torvolia_debug_fl_ad_show_container)!!
            screen.load()
            screen.click(R.id.torvolia_debug_btn_show)
            TestHost.waitUntil { screen.log().last() == "Ad impression" }
            // While an ad is shown the test controls are hidden and the show container takes their
            // place.
            assertEquals(format, View.GONE, test.visibility)
            assertEquals(format, View.VISIBLE, show.visibility)

            findText(show, "$format ad · Test network")!!.performClick()
            assertEquals(format, "Ad clicked", screen.log().last())
            findText(show, "Close")!!.performClick()
            TestHost.idle()
            assertEquals(format, "Ad closed", screen.log().last())
            assertEquals(format, View.VISIBLE, test.visibility)
            // Closing removes the ad view from the container and shows the controls again.
            assertEquals(format, 0, show.childCount)
        }
    }

    @Test
    fun interstitialLoadsShowsAndCloses() {
        val screen = openAdTest("Interstitial", debugType = 2)
        assertEquals(2, TUSDK.getDebuggerConfig().interstitialType)
        screen.load()
        screen.click(R.id.torvolia_debug_btn_show)
        TestHost.waitUntil { screen.log().last() == "Ad closed" }
        // drop(2) skips "Loading ad…" and "Ad loaded"; with debug type 2 the impression is logged
        // before the video starts.
        assertEquals(
            listOf("Showing ad…", "Ad impression", "Video started", "Video ended", "Ad closed"),
            screen.log().drop(2)
        )
    }

    @Test
    fun errorsAreLoggedWithTheirText() {
        val screen = openAdTest("Rewarded Video")
        screen.click(R.id.torvolia_debug_btn_show)
        // Showing before loading only logs the not-ready message.
        assertEquals(listOf("Showing ad…", "The ad is not ready: load it first"), screen.log())

        // The screen always shows with itself; an application context and an empty placement id
        // go through the same presenter.
        val messages = mutableListOf<String>()
        val view = object : SourceTestContract.View {
            override fun showLoadAd(loadAdBean: com.torvolia.debug.bean.LoadAdBean) {}
            override fun showMessage(msg: String) { messages.add(msg) }
        }
        val emptyPlacement = object : SourceTestContract.Model {
            // An empty placement id makes the load fail with an SDK error instead of reaching a
            // network.
            override fun getPlacementId(adFormat: AdFormat) = ""
            override fun getAdConfigMap(adFormat: AdFormat): Map<String, Any> = emptyMap()
        }
        val presenter = SourceTestPresenter(view, emptyPlacement)
        presenter.showAdTest(screen, null, null, MediatedInfo.NetworkDebuggerInfo("Interstitial", "Test ad", 1), adMob)
        // An application context is refused with a message, and no ad is shown.
        presenter.showAd(screen.applicationContext)
        assertEquals("The context is not an Activity, so the ad cannot be shown", messages.last())

        presenter.loadAd()
        // Failures are logged as this prefix followed by the error text, which carries its code
        // and description.
        TestHost.waitUntil { messages.last().startsWith("Ad failed to load: ") }
        assertTrue(messages.last().contains("code[ 4001 ],desc[ The placement id is empty"))
    }
}
