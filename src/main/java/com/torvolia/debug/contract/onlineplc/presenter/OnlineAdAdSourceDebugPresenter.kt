/*
 * Debugs a single ad source. showAdSourceDebug copies the placement data, keeps only the chosen
 * source selected and shows a fold with the format, network and bid type. Because the inherited
 * loadAd excludes every unselected source, a later load runs against that source alone.
 * Load-status events from the base class are passed on to a callback the caller installs.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.app.Activity
import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.FoldTitleExtraInfo
import com.torvolia.debug.bean.FoldTitleType
import com.torvolia.debug.bean.formatToNetworkLabel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.manager.DebuggerAdHelper
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getStringRes

/**
 * 调试 - 广告源展示
 */
internal class OnlineAdAdSourceDebugPresenter(
    private val adSourceDebugView: OnlineAdPlcContract.AdSourceDebugView,
    model: OnlineAdPlcContract.Model,
    private val debuggerAdHelper: DebuggerAdHelper
) : BaseOnlineAdPresenter(adSourceDebugView, model), OnlineAdPlcContract.IDebugAdSourcePresenter {
    /**
     * While this is null, status events from the base class are dropped.
     */
    private var statusCallback: ((TUAdInfo?, AdLoadStatus) -> Unit)? = null

    override fun clearCallbacks() {
        // Clears any callback set earlier, so setStatusCallback must run after clearCallbacks().
        statusCallback = null
    }

    override fun showAdSourceDebug(activity: Activity?, foldItem: FoldItem?) {
        val adSourceInfo = foldItem?.adSourceInfo
        val plcInfo = foldItem?.plcInfo
        // 设置调试面板的plc数据
        plcData = plcInfo?.plcData?.copy()
        // Only sources whose id equals the chosen one stay selected. For example, ids 10, 11 and
        // 12 with 11 chosen leave only 11 selected, so loadAd excludes 10 and 12.
        plcData?.adSourceDataList?.forEach { it.isSelected = adSourceInfo?.id == it.id }
        // 设置广告源文件夹
        DebugLog.d(
            DebugLog.ONLINE_TAG,
            "showAdSourceDebug() >>> plcData?.adSourceDataList size: ${plcData?.adSourceDataList?.size}"
        )
        // Uses a three-element title with the source name at top right and its id at bottom right.
        // Any missing value is shown as an empty string.
        val adSourceFold = FoldListData(
            title = getStringRes(R.string.torvolia_debug_ol_ad_source_info),
            itemList = mutableListOf<FoldItem>(
                FoldItem(
                    getStringRes(
                        R.string.torvolia_debug_ol_format
                    ), plcData?.format?.formatToNetworkLabel() ?: ""
                ),
                FoldItem(
                    getStringRes(
                        R.string.torvolia_debug_ol_network
                    ),
                    adSourceInfo?.networkName ?: ""
                ),
                FoldItem(
                    getStringRes(
                        R.string.torvolia_debug_ol_bid_type
                    ), adSourceInfo?.adBidType?.value ?: ""
                )
            ),
            type = FoldTitleType.THREE_ELEMENT,
            extraTitleInfo = FoldTitleExtraInfo(
                rightTopText = adSourceInfo?.name ?: "",
                rightBottomText = adSourceInfo?.id?.toString() ?: ""
            )
        )

        adSourceDebugView.showAdSourceFold(adSourceFold)
    }

    /**
     * This replaces any earlier callback, so only the latest one receives events.
     */
    fun setStatusCallback(callback: (TUAdInfo?, AdLoadStatus) -> Unit) {
        statusCallback = callback
    }

    override fun onAdLoadStatusChanged(adInfo: TUAdInfo?, loadStatus: AdLoadStatus) {
        // The base class calls this for a filled source and for an impression. With no callback
        // set, the event is ignored.
        statusCallback?.invoke(adInfo, loadStatus)
    }
}
