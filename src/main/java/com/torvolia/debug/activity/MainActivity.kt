/*
 * The debugger's home screen shows one of five pages at a time by swapping a fragment in a single
 * container. The tab views in TAB_IDS choose the page, and their colors mark which tab is active.
 * initListeners wires every tab, and initData opens the basic info page. showTab keeps
 * currentFragment pointing at the page on screen, so shareBean builds the shared content from that
 * page's fold list data.
 */
package com.torvolia.debug.activity

import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.toShareBean
import com.torvolia.debug.fragment.BasicInfoFragment
import com.torvolia.debug.fragment.IntegrateCheckFragment
import com.torvolia.debug.fragment.OnlinePlcListFragment
import com.torvolia.debug.fragment.SdkSettingFragment
import com.torvolia.debug.fragment.UmpFragment
import com.torvolia.debug.fragment.base.BaseFragment

/**
 * The debugger's start screen: a tab for each page, basic info first. Share sends the page shown.
 */
internal class MainActivity : BaseCommonViewActivity() {
    /**
     * This is set only after the commit in showTab. It stays null until the first tab is shown,
     * and while it is null shareBean is null too.
     */
    private var currentFragment: BaseFragment? = null

    override val layoutId: Int
        get() = R.layout.torvolia_debug_activity_main

    /**
     * If the layout lacks a tab id, findViewById gives null and that tab gets no listener.
     */
    override fun initListeners() {
        TAB_IDS.forEach { tabId ->
            findViewById<TextView>(tabId)?.setOnClickListener { showTab(tabId) }
        }
    }

    override fun initData() {
        showTab(R.id.torvolia_debug_tab_basic_info)
    }

    override fun isShareSupported(): Boolean = true

    override val shareBean: DebuggerShareBean?
        get() = currentFragment?.getFoldListData()?.toShareBean()

    /**
     * Each tap builds the page again, so it shows what the SDK reports now.
     */
    private fun showTab(tabId: Int) {
        // Any id not matched here falls to BasicInfoFragment, and so does the basic info tab
        // itself.
        val fragment = when (tabId) {
            R.id.torvolia_debug_tab_integrate_check -> IntegrateCheckFragment.newInstance()
            R.id.torvolia_debug_tab_sdk_setting -> SdkSettingFragment.newInstance()
            R.id.torvolia_debug_tab_online_debug -> OnlinePlcListFragment.newInstance()
            R.id.torvolia_debug_tab_ump -> UmpFragment.newInstance()
            else -> BasicInfoFragment.newInstance()
        }
        // Every tab is recolored on each call, so only the tapped tab keeps the selected color and
        // the rest get the plain one.
        TAB_IDS.forEach { id ->
            findViewById<TextView>(id)?.setTextColor(
                resources.getColor(if (id == tabId) R.color.torvolia_debug_2A7DF7 else R.color.torvolia_debug_333333)
            )
        }
        // commitNow runs the replace at once, so the new page is attached before currentFragment
        // points at it and before a share can read it.
        fragmentManager.beginTransaction()
            .replace(R.id.torvolia_debug_fl_fragment_container, fragment)
            .commitNow()
        currentFragment = fragment
    }

    companion object {
        /**
         * This order is only the order in which listeners are set and colors applied. The page
         * shown is chosen by the when in showTab.
         */
        private val TAB_IDS = listOf(
            R.id.torvolia_debug_tab_basic_info,
            R.id.torvolia_debug_tab_integrate_check,
            R.id.torvolia_debug_tab_sdk_setting,
            R.id.torvolia_debug_tab_online_debug,
            R.id.torvolia_debug_tab_ump
        )
    }
}
