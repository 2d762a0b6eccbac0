/*
 * Exercises the online debug tab under Robolectric with fixed placement JSON: p1 has two traffic
 * groups of one segment each, and p2 has no groups. Helpers find placement rows inside
 * PlaceListFoldItemView containers, source rows as AdSourceInfoFoldItemView and group rows as
 * PlaceGroupFoldItemView, and read their texts by view id. The tests go from the placement list to
 * OnlinePlcDebugActivity, load and show through its buttons and read the ad log. They then pick
 * another group or switch sources off.
 */
package com.torvolia.debug

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.torvolia.core.debugger.CoreDebuggerManager
import com.torvolia.core.internal.SdkState
import com.torvolia.debug.TestHost.folds
import com.torvolia.debug.TestHost.itemViews
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.activity.OnlineAdSourceDebugActivity
import com.torvolia.debug.activity.OnlinePlcDebugActivity
import com.torvolia.debug.bean.DebugPopWindowData
import com.torvolia.debug.view.AdSourceInfoFoldItemView
import com.torvolia.debug.view.PlaceGroupFoldItemView
import com.torvolia.debug.view.PlaceListFoldItemView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnlineDebugTest {
    /**
     * Default group holds waterfall source 11 and bidding source 12. VIP group holds only source
     * 21, which is what the group tests expect after picking it.
     */
    private val data = JSONObject(
        """{"placements":[
        {"id":"p1","name":"Reward One","format":1,"type":1,"groups":[
          {"t_g_id":10,"name":"Default group","segments":[{"seg_id":100,"name":"All users","ad_sources":[
            {"id":11,"name":"Mint WF","bid_type":"WF","price":1.5,"network_firm_id":6,"network_name":"Mintegral"},
            {"id":12,"name":"Pang C2S","bid_type":"C2S","price":3,"network_firm_id":8,"network_name":"Pangle"}]}]},
          {"t_g_id":20,"name":"VIP group","segments":[{"seg_id":200,"name":"Payers","ad_sources":[
            {"id":21,"name":"Vip WF","bid_type":"WF","price":9,"network_firm_id":6,"network_name":"Mintegral"}]}]}]},
        {"id":"p2","name":"Banner Two","format":2,"type":1,"groups":[]}]}"""
    )

    /**
     * The placement data is set on CoreDebuggerManager before the tab is tapped, so the tab lists
     * this JSON. A debugKey of "" leads to the key error test's state.
     */
    private fun onlineTab(debugKey: String = "debug-key"): MainActivity {
        val main = TestHost.next(TestHost.openDebugger(debugKey = debugKey), MainActivity::class.java)
        CoreDebuggerManager.getInstance().setOnlinePlacementData(data)
        main.findViewById<View>(R.id.torvolia_debug_tab_online_debug)!!.performClick()
        return main
    }

    /**
     * Placement rows are the children of each PlaceListFoldItemView container, one for each
     * placement. List item views of any other type are skipped.
     */
    private fun placementRows(main: Activity): List<ViewGroup> {
        val listView = main.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        return folds(listView).flatMap { itemViews(it) }.filterIsInstance<PlaceListFoldItemView>()
            .flatMap { item -> item.findViewById<LinearLayout>(R.id.torvolia_debug_ll_place_list)!!.let { c -> (0 until c.childCount).map { c.getChildAt(it) as ViewGroup } } }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /**
     * Both finders read the page's fold container and keep only one item view type, so the count
     * checks ignore every other row.
     */
    private fun sources(activity: Activity) =
        itemViews(activity.findViewById(R.id.torvolia_debug_ll_fold_container)!!).filterIsInstance<AdSourceInfoFoldItemView>()

    private fun groupRows(activity: Activity) =
        itemViews(activity.findViewById(R.id.torvolia_debug_ll_fold_container)!!).filterIsInstance<PlaceGroupFoldItemView>()

    private fun log(activity: Activity) = activity.findViewById<TextView>(R.id.torvolia_debug_ad_log_view)!!.text.toString()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    /**
     * Opens p1's detail page and waits until both Default group sources are shown, which is the
     * starting state for the later tests.
     */
    private fun openDetail(): OnlinePlcDebugActivity {
        val main = onlineTab()
        TestHost.waitUntil { placementRows(main).isNotEmpty() }
        placementRows(main).first().performClick()
        val detail = TestHost.next(main, OnlinePlcDebugActivity::class.java)
        TestHost.waitUntil { sources(detail).size == 2 }
        return detail
    }

    /** Taps the traffic group row and picks the second group of its popup. */
    private fun pickSecondGroup(detail: Activity): PopupWindow {
        groupRows(detail).first().performClick()
        // Robolectric's latest popup window is the handle to the group list that the tap opened.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val groups = popup.contentView.findViewById<ListView>(R.id.torvolia_debug_lv_group)!!
        assertEquals(listOf("Default group", "VIP group"), (0 until groups.adapter.count).map { (groups.adapter.getItem(it) as DebugPopWindowData.PlaceGroupData).name })
        // Builds the view for position 1 without a convertView and clicks it.
        groups.adapter.getView(1, null, groups).performClick()
        return popup
    }

    @Test
    fun listsPlacementsThenDebugsAPlacementAndASingleSource() {
        val main = onlineTab()
        TestHost.waitUntil { placementRows(main).size == 2 }
        val listView = main.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        assertEquals(listOf("Rewarded Video placements", "Banner placements"), folds(listView).map { text(it, R.id.torvolia_debug_tv_item_fold_title) })
        val first = placementRows(main).first()
        assertEquals("Reward One", text(first, R.id.torvolia_debug_tv_item_fold_title))
        assertEquals("ID: p1", text(first, R.id.torvolia_debug_tv_item_fold_sub_title))

        first.performClick()
        val detail = TestHost.next(main, OnlinePlcDebugActivity::class.java)
        // There are two group rows, one for the traffic group and one for its segment, each
        // showing the selected entry's name.
        TestHost.waitUntil { sources(detail).size == 2 && groupRows(detail).size == 2 }
        assertEquals(listOf("Default group", "All users"), groupRows(detail).map { text(it, R.id.torvolia_debug_tv_item_fold_content) })
        val (wf, c2s) = sources(detail)
        assertEquals("Mint WF", text(wf, R.id.torvolia_debug_tv_second_column_top))
        assertEquals("ID: 11", text(wf, R.id.torvolia_debug_tv_second_column_middle))
        // A waterfall price shows as a dollar amount, while the bidding source shows "Bidding" in
        // the same column.
        assertEquals("$1.5", text(wf, R.id.torvolia_debug_tv_third_column_middle))
        assertEquals("Mintegral", text(wf, R.id.torvolia_debug_tv_right_top))
        assertEquals("C2S", text(c2s, R.id.torvolia_debug_tv_left_middle))
        assertEquals("Bidding", text(c2s, R.id.torvolia_debug_tv_third_column_middle))
        // Sources start switched on.
        assertTrue(c2s.findViewById<CheckBox>(R.id.torvolia_debug_cb_ad_source_switch)!!.isChecked)

        click(detail, R.id.torvolia_debug_btn_load)
        // Load requests every source that is switched on. The test waits until each source row's
        // status reads Loaded, and the log records the bidding source's result.
        TestHost.waitUntil { sources(detail).all { text(it, R.id.torvolia_debug_tv_right_bottom) == "Loaded" } }
        assertTrue(log(detail).contains("Ad source 12: BiddingSuccess"))
        click(detail, R.id.torvolia_debug_btn_is_ready)
        assertTrue(log(detail).contains("Is the ad ready: true"))
        click(detail, R.id.torvolia_debug_btn_show)
        TestHost.idle()
        assertTrue(log(detail).contains("Ad source 12: Impressed"))

        // A long click opens the single-source page without toggling the source's switch.
        assertTrue(wf.findViewById<View>(R.id.torvolia_debug_rl_root)!!.performLongClick())
        assertTrue(wf.findViewById<CheckBox>(R.id.torvolia_debug_cb_ad_source_switch)!!.isChecked)
        val single = TestHost.next(detail, OnlineAdSourceDebugActivity::class.java)
        val root = single.findViewById<View>(R.id.torvolia_debug_ll_fold_container)!!
        assertEquals("Mint WF", text(root, R.id.torvolia_debug_tv_item_fold_title_right_top))
        assertEquals("11", text(root, R.id.torvolia_debug_tv_item_fold_title_right_bottom))
        // The single-source rows show the placement's format, the network name and the bid type.
        assertEquals(listOf("Rewarded Video", "Mintegral", "WF"), itemViews(root).map { it.foldItem?.content })
        click(single, R.id.torvolia_debug_btn_load)
        TestHost.waitUntil { log(single).contains("Ad source 11: Loaded") }
        // Loading on the single page requests only source 11, so nothing about source 12 reaches
        // its log.
        assertFalse(log(single).contains("Ad source 12"))
        click(single, R.id.torvolia_debug_btn_show)
        TestHost.idle()
        assertTrue(log(single).contains("Ad source 11: Impressed"))
    }

    @Test
    fun showsTheKeyErrorWithoutADebugKey() {
        val main = onlineTab(debugKey = "")
        TestHost.idle()
        val error = main.findViewById<TextView>(R.id.torvolia_debug_tv_error)!!
        // Without a debug key, the tab shows the error text and never sets a list adapter.
        assertEquals(main.getString(R.string.torvolia_debug_ol_debug_key_error), error.text.toString())
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(null, main.findViewById<ListView>(R.id.torvolia_debug_list_view)!!.adapter)
    }

    @Test
    fun pickingAnotherGroupReloadsItsSourcesAndATapWhileRequestingToasts() {
        val detail = openDetail()
        val popup = pickSecondGroup(detail)
        // Picking a group closes the popup.
        assertFalse(popup.isShowing)

        groupRows(detail).first().performClick()
        // Tapping the group row again while the new group's sources are still being requested only
        // shows the requesting toast.
        assertEquals(detail.getString(R.string.torvolia_debug_ol_ad_source_requesting), ShadowToast.getTextOfLatestToast())
        TestHost.waitUntil { sources(detail).size == 1 }
        assertEquals("Vip WF", text(sources(detail).single(), R.id.torvolia_debug_tv_second_column_top))
        // Both group rows now show VIP group and its segment, Payers.
        assertEquals(listOf("VIP group", "Payers"), groupRows(detail).map { text(it, R.id.torvolia_debug_tv_item_fold_content) })
    }

    @Test
    fun loadsOnlyTheSwitchedOnSources() {
        val detail = openDetail()
        val (wf, c2s) = sources(detail)
        // A tap on the row root switches the source off.
        wf.findViewById<View>(R.id.torvolia_debug_rl_root)!!.performClick()
        assertFalse(wf.findViewById<CheckBox>(R.id.torvolia_debug_cb_ad_source_switch)!!.isChecked)

        click(detail, R.id.torvolia_debug_btn_load)
        TestHost.waitUntil { text(c2s, R.id.torvolia_debug_tv_right_bottom) == "Loaded" }
        // The switched-off id is handed on as the filtered list for p1. Only source 12 is then
        // requested, and source 11's status line stays hidden.
        assertEquals(listOf("11"), SdkState.filteredSourceIds["p1"])
        assertFalse(log(detail).contains("Ad source 11"))
        assertEquals(View.GONE, wf.findViewById<View>(R.id.torvolia_debug_tv_right_bottom)!!.visibility)
    }

    @Test
    fun showsAnErrorOfThePlacementRequestsInTheLog() {
        val detail = openDetail()
        // Replacing the data with a p1 that has no groups makes the later group pick ask for
        // traffic group 20. That group no longer exists, so the error is written to the ad log.
        CoreDebuggerManager.getInstance().setOnlinePlacementData(JSONObject("""{"placements":[{"id":"p1","groups":[]}]}"""))
        pickSecondGroup(detail)
        TestHost.waitUntil { log(detail).contains("Unknown traffic group 20 in placement p1") }
    }
}
