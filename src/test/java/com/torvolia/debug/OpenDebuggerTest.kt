/*
 * Drives the debugger's entry path end to end: each test resets and initialises TUSDK through
 * TestHost, asks for the debugger UI, builds MainActivity from the intent that was started, and
 * runs the main looper until background work has filled the basic-info list. Rows are then looked
 * up by their displayed title through TestHost.row and rowValue, so the assertions depend on fold
 * titles matching the shown strings exactly. One test shows that showDebuggerUI holds its request
 * until TUSDK.init runs, and the last checks that PresenterFactory can build a presenter from a
 * view-only constructor.
 */
package com.torvolia.debug

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.api.TUDebuggerUITest
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import com.torvolia.debug.TestHost.row
import com.torvolia.debug.TestHost.rowValue
import com.torvolia.debug.TestHost.folds
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OpenDebuggerTest {

    @Test
    fun opensMainActivityWithBasicInfoOnceTheSdkIsInitialised() {
        // openDebugger resets every singleton first, so each test starts from the same SDK state
        // whatever order the tests run in.
        val host = TestHost.openDebugger()
        val main = TestHost.next(host, MainActivity::class.java)

        assertEquals("Debugger Tool", main.findViewById<TextView>(R.id.torvolia_debug_tv_title_bar_title)!!.text.toString())
        val listView = main.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        // The list is filled asynchronously: waiting for all five folds and the App ID value
        // avoids reading a half-built list, where rowValue would still return null.
        TestHost.waitUntil { folds(listView).size == 5 && rowValue(listView, "App ID") == "a-app-id" }
        assertEquals("6.4.12", rowValue(listView, "SDK version"))
        assertEquals("1.1.2", rowValue(listView, "Debugger plugin version"))
        assertEquals("debug-key", rowValue(listView, "Debug key"))
        assertEquals("Yes", rowValue(listView, "SDK initialised"))
        // GAID reaches the list through openDebugger's default argument, which passes it to
        // TUSDK.setAdvertisingId before init.
        assertEquals(TestHost.GAID, rowValue(listView, "GAID"))
    }

    @Test
    fun startsNothingBeforeTheSdkIsInitialised() {
        // reset is called directly, because openDebugger would initialise the SDK, and this test
        // must request the UI before init.
        TestHost.reset()
        val host = TestHost.hostActivity()
        TUDebuggerUITest.showDebuggerUI(host.applicationContext, "debug-key")
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        TUSDK.init(host, "a-app-id", "app-key")
        // The held request is issued during init and started from the application, so it shows up
        // on the application's shadow rather than the host activity's.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // The start comes from a non-activity context, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun longPressCopiesAValueAndIgnoresAnEmptyRow() {
        val main = TestHost.next(TestHost.openDebugger(), MainActivity::class.java)
        val listView = main.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        TestHost.waitUntil { rowValue(listView, "App ID") == "a-app-id" }

        // performLongClick returns true only when a listener consumed the press; this one copies
        // the row's content to the clipboard and toasts its title.
        assertTrue(row(listView, "App ID").performLongClick())
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("a-app-id", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(ShadowToast.getTextOfLatestToast().contains("App ID"))

        // The OAID row has no value here, so its long press is not consumed and nothing is copied.
        assertEquals(false, row(listView, "OAID").performLongClick())
    }

    @Test
    fun shareSendsTheShownPageAsJson() {
        val main = TestHost.next(TestHost.openDebugger(), MainActivity::class.java)
        val listView = main.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        TestHost.waitUntil { rowValue(listView, "App ID") == "a-app-id" }

        main.findViewById<TextView>(R.id.torvolia_debug_tv_title_bar_share)!!.performClick()
        // The share button starts a chooser whose wrapped intent carries the shown page as JSON
        // text keyed by row title.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("a-app-id", org.json.JSONObject(text).getString("App ID"))
    }

    class ViewOnlyPresenter(val view: IBaseView) : IBasePresenter

    @Test
    fun aPresenterWithoutAModelIsBuiltFromItsViewConstructor() {
        val view = object : IBaseView {}
        // A model type is given but no model, so the factory must fall back to the single-argument
        // view constructor; a null presenter would fail assertSame through the safe call.
        val presenter = PresenterFactory.createPresenter<IBaseView, IBaseModel, ViewOnlyPresenter>(
            view, presenterClass = ViewOnlyPresenter::class.java
        )
        assertSame(view, presenter?.view)
    }
}
