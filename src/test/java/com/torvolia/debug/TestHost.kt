package com.torvolia.debug

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.api.TUDebuggerUITest
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.util.DebugCommonUtil
import com.torvolia.debug.util.DebugPrintLogUIHelper
import com.torvolia.debug.view.FoldItemView
import com.torvolia.debug.view.FoldListView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the host app: resets the SDK stand-in and the debugger's singletons, initialises the
 * stand-in and opens the debugger, then follows the activities it starts.
 */
object TestHost {
    const val GAID = "38400000-8cf0-11bd-b23e-10b96e40000d"

    fun reset() {
        TUSDK.reset()
        AdOperateFactory.clearOperates()
        DebugModeManager.setEnabled(false)
        DebugCommonUtil.context = null
        DebugPrintLogUIHelper.setCallback(null)
        // The manager caches the device id it read once; each test starts with none.
        DebugModeManager::class.java.getDeclaredField("cachedDeviceId").apply { isAccessible = true }.set(DebugModeManager, "")
    }

    fun hostActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Initialises the stand-in with an advertising id and opens the debugger with the key.
     */
    fun openDebugger(debugKey: String = "debug-key", gaid: String = GAID): Activity {
        reset()
        val host = hostActivity()
        TUSDK.setAdvertisingId(gaid)
        TUSDK.init(host, "a-app-id", "app-key")
        TUDebuggerUITest.showDebuggerUI(host, debugKey)
        waitUntil { DebugModeManager.getDeviceId().isNotEmpty() || gaid.isEmpty() }
        return host
    }

    /**
     * Builds the activity that `from` started last, with its intent.
     */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("no activity was started")
        check(intent.component?.className == type.name) { "started ${intent.component} instead of $type" }
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Background tasks post their results to the main looper: runs it until the condition holds.
     */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(10)
        }
    }

    /**
     * The fold views a list shows, built from its adapter.
     */
    fun folds(listView: ListView): List<FoldListView> {
        val adapter = listView.adapter ?: return emptyList()
        return (0 until adapter.count).mapNotNull { adapter.getView(it, null, listView) as? FoldListView }
    }

    /**
     * Every item view below a view, in order.
     */
    fun itemViews(view: View): List<FoldItemView> = when (view) {
        is FoldItemView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { itemViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun row(listView: ListView, title: String): FoldItemView =
        folds(listView).flatMap { itemViews(it) }.first { it.foldItem?.title == title }

    fun rowValue(listView: ListView, title: String): String? =
        folds(listView).flatMap { itemViews(it) }.firstOrNull { it.foldItem?.title == title }?.foldItem?.content
}
