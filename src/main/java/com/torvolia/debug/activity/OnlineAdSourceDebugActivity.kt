/*
 * Receives its fold item through a companion field that start sets just before launching, not
 * through the intent. initData asks the presenter to build this ad source's folds, which come back
 * through showAdSourceFold and showFoldList. It then binds the item's placement, which logs the
 * placement id through showLoadAd.
 */
package com.torvolia.debug.activity

import android.content.Context
import android.content.Intent
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseOnlineAdActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.util.getStringRes

/**
 * One ad source of a placement, loaded and shown alone.
 */
internal class OnlineAdSourceDebugActivity : BaseOnlineAdActivity(), OnlineAdPlcContract.AdSourceDebugView {
    /**
     * Read once when the screen is created, so a later start affects only screens created after
     * it.
     */
    private val foldItem = foldItemToShow

    override val defaultTitle: String
        get() = foldItem?.adSourceInfo?.name ?: super.defaultTitle

    override fun initData() {
        presenter.showAdSourceDebug(this, foldItem)
        // If the item has no placement, no operate is bound and no id is logged.
        foldItem?.plcInfo?.plcData?.let { showLoadAd(bindPlacement(it)) }
    }

    override fun showLoadAd(loadAdBean: LoadAdBean) {
        // A missing placement id is logged as an empty string.
        appendLog(getStringRes(R.string.torvolia_debug_ol_ad_source_id_show, loadAdBean.placementId ?: ""))
    }

    override fun showAdSourceFold(foldListData: FoldListData) {
        addFold(foldListData)
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        foldListDataList.forEach { addFold(it) }
    }

    companion object {
        private var foldItemToShow: FoldItem? = null

        fun start(context: Context, foldItem: FoldItem) {
            foldItemToShow = foldItem
            context.startActivity(Intent(context, OnlineAdSourceDebugActivity::class.java))
        }
    }
}
