/*
 * Builds a placement's screen from folds in the container inherited from BaseAdTestActivity: one
 * placement fold kept at the top, with the ad source folds below it. The presenter drives the
 * screen. showPlcInfo leads back into showPlcDetail or showPlcFold and showFoldList, and
 * showAdSources refreshes the ad source rows in place. The placement comes from a companion field
 * set by start, and bindPlacement ties this screen's containers to the placement's ad operate.
 */
package com.torvolia.debug.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.torvolia.debug.activity.base.BaseOnlineAdActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.view.FoldListView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * A placement's online debugging: its traffic group and segment, its ad sources with their
 * switches and load status, and the ad loaded with the switched-on sources only.
 */
internal class OnlinePlcDebugActivity : BaseOnlineAdActivity(), OnlineAdPlcContract.PlcDebugView {
    /**
     * Captured once, at creation, from the field that start set.
     */
    private val plcViewData = plcViewDataToShow
    /**
     * Kept so that a new placement fold replaces the old one instead of stacking under it.
     */
    private var plcFoldView: FoldListView? = null
    /**
     * Tracks only the ad source folds, so clearing them leaves the placement fold in place.
     */
    private val adSourceFoldViews = mutableListOf<FoldListView>()

    override val defaultTitle: String
        get() = plcViewData?.plcData?.name ?: super.defaultTitle

    override fun initData() {
        presenter.showPlcInfo(this, plcViewData)
        // The LoadAdBean returned is not used here. bindPlacement has already handed it to the
        // presenter.
        plcViewData?.plcData?.let { bindPlacement(it) }
    }

    override fun showPlcDetail(foldListData: FoldListData) {
        showPlcFold(foldListData)
    }

    override fun showPlcFold(foldListData: FoldListData) {
        // The old placement fold is removed first. The new one is then inserted at index 0, so it
        // stays first whatever ad source folds already exist.
        plcFoldView?.let { foldContainer?.removeView(it) }
        plcFoldView = addFold(foldListData, object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, foldItem: FoldItem?) {
                // A tap on a placement row goes to the presenter together with the fold data it
                // belongs to.
                presenter.onFoldItemClick(this@OnlinePlcDebugActivity, view, foldItem, foldListData)
            }
        }, 0)
    }

    override fun clearPlcList() {
        adSourceFoldViews.forEach { foldContainer?.removeView(it) }
        adSourceFoldViews.clear()
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        // Clearing first makes each call replace the ad source folds rather than add to them.
        clearPlcList()
        foldListDataList.forEach { foldListData ->
            adSourceFoldViews.add(addFold(foldListData, object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, foldItem: FoldItem?) {
                    // Only rows that carry ad source info open the single source screen. Taps on
                    // other rows do nothing.
                    if (foldItem?.adSourceInfo != null) {
                        OnlineAdSourceDebugActivity.start(this@OnlinePlcDebugActivity, foldItem)
                    }
                }
            }))
        }
    }

    override fun showAdSources(adSourceDataList: List<OnlinePlcInfo.AdSourceData>) {
        // Every row points back to this screen's placement, so the single source screen can bind
        // the same placement.
        val items = adSourceDataList.map {
            FoldItem(type = FoldItemType.AD_SOURCE_INFO, plcInfo = plcViewData, adSourceInfo = it)
        }
        // All ad source folds get the same list. With two folds and three sources, each fold shows
        // the same three rows.
        adSourceFoldViews.forEach { it.updateItems(items) }
    }

    companion object {
        private var plcViewDataToShow: OnlinePlcInfo.PlcViewData? = null

        /**
         * The placement holds its live ad source list, so it is handed over in memory.
         */
        fun start(context: Context, plcViewData: OnlinePlcInfo.PlcViewData) {
            plcViewDataToShow = plcViewData
            context.startActivity(Intent(context, OnlinePlcDebugActivity::class.java))
        }
    }
}
