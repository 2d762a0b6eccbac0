/*
 * Drives the online debug screen for one placement. It loads the placement's group/segment tree,
 * selects the first group and segment, then fetches that segment's ad sources and marks each one
 * idle or loaded from the proxy's cache. Load and impression events reach onAdLoadStatusChanged
 * through OnlineAdStatusDispatcher and splash impression callbacks; that method updates the
 * matching source and pushes it to DebuggerAdHelper. The requesting flag spans each segment
 * request and blocks group switching until the model answers. View updates coming from model
 * callbacks are posted to the main handler.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.content.Context
import android.view.View
import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.bean.parseAdFormat
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.dialog.DebugDialogManager
import com.torvolia.debug.manager.AdInterface
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.manager.DebuggerAdHelper
import com.torvolia.debug.util.DebugToastUtil
import com.torvolia.debug.util.getStringRes
import org.json.JSONObject

/**
 * 联网调试模式 Presenter
 * 展示代码位、切换 plcgp/pls、请求广告源、展示广告源调试数据
 */
class OnlineAdPlcDebugPresenter(
    private val view: OnlineAdPlcContract.PlcDebugView,
    private val model: OnlineAdPlcContract.Model,
    private val adHelper: DebuggerAdHelper,
) : BaseOnlineAdPresenter(view, model), OnlineAdPlcContract.IDebugPlcPresenter {

    /** 广告源请求状态标记（用于阻止请求过程中切换 plcgp） */
    private var requesting: Boolean = false

    /**
     * 通过接口获取代码位下建立第二级列表数据（plcgp/pls）并展示 plc 详细数据
     */
    override fun showPlcInfo(context: Context, plcInfo: OnlinePlcInfo.PlcViewData?) {
        // A null wrapper or null plcData stops here with an error, leaving the stored plcData and
        // the helper listener as they were.
        val targetPlc = plcInfo?.plcData ?: run {
            view.showError(DebuggerError.Error(context.getString(R.string.torvolia_debug_ol_place_info_empty)))
            return
        }

        // Stored before loading so that onAdLoadStatusChanged matches later events against this
        // placement's ad sources.
        plcData = targetPlc

        registerAdSourceListener()

        // 开始异步获取代码位数据，构建 plcgp 和 plc 列表，使用 model 进行数据加载
        fun buildPlcFoldList(context: Context, plc: OnlinePlcInfo.PlcData, listData: FoldListData) {
            // 获取第一个 plcgp 和其第一个 plc
            val firstPlcGroup = listData.itemList.getOrNull(0)?.plcInfo?.plcGroupDataList?.firstOrNull()
            // With no group at all no segment request is made, but the detail list below is still
            // shown.
            firstPlcGroup?.let { group ->
                group.isSelected = true

                // 设置第一个 plc
                val firstSegment = group.segments?.getOrNull(0)
                // A group without segments still triggers showPlcData, sending segment id 0.
                firstSegment?.isSelected = true

                // 展示第一个 plc 的广告源调试数据
                showPlcData(context, plc, group.tgId, firstSegment?.id ?: 0)
            }

            // 切换到主线程展示建好树的代码位列表
            DebugTaskManager.postToMainHandler({
                // showPlcData has already posted clearPlcList by now, so the clear is queued ahead
                // of this detail update on the main handler.
                view.showPlcDetail(listData)
            })
        }

        model.loadPlcData(context, targetPlc, callback = { foldList ->
            buildPlcFoldList(context, targetPlc, foldList)
        }, errorCallback = { error ->
            DebugTaskManager.postToMainHandler({
                view.showError(error)
            })
        })

    }

    /**
     * 展示代码位数据
     */
    override fun showPlcData(context: Context, plcData: OnlinePlcInfo.PlcData, tgId: Int, segmentId: Int) {
        // Cleared again in both the success and the error callback; onFoldItemClick refuses to
        // switch groups while it is true.
        requesting = true

        DebugTaskManager.postToMainHandler({
            view.clearPlcList()
        })

        // The dispatcher callback is installed only once a segment's data has arrived, so
        // dispatched events before that reach whatever callback was set earlier.
        model.loadPlcDataWithJson(context, plcData, buildSegmentParams(tgId, segmentId), callback = { infoList ->
            OnlineAdStatusDispatcher.setCallback(::onAdLoadStatusChanged)

            infoList.forEach { fold ->
                fold.itemList.forEach { foldItem ->
                    foldItem.plcInfo?.plcData?.adSourceDataList?.forEach { adSourceData ->
                        val adSourceId = adSourceData.id
                        // 决策 Loading 状态
                        if (!proxy.isAdSourceLoaded(adSourceId.toString())) {
                            // Sources with no valid cached ad are reset to IDLE and get no splash callback.
                            // return@forEach moves on to the next source.
                            adSourceData.loadStatus = AdLoadStatus.IDLE
                            return@forEach
                        }

                        // A source whose ad is already in the valid cache shows as loaded right away.
                        adSourceData.loadStatus = AdLoadStatus.LOAD_SUCCEED

                        // 开屏广告注册展示回调
                        if (plcData.format == AdFormat.SPLASH) {
                            // Keyed by the source id as a string, the same key
                            // onAdLoadStatusChanged later passes to unregisterCallback after an
                            // impression.
                            adHelper.registerCallback(adSourceData.id.toString(), object : AdInterface.IAdImpressCallback {
                                override fun onAdImpressed(adInfo: TUAdInfo?) {
                                    printAdSourceLog(AdLoadStatus.IMPRESSED, adInfo)
                                    // Routes the impression back through the same handler that
                                    // dispatcher events use.
                                    onAdLoadStatusChanged(adInfo, resolveLoadStatus(adInfo))
                                }
                            })

                        }
                    }
                }
            }

            requesting = false
            DebugTaskManager.postToMainHandler({
                view.showFoldList(infoList)
            })
        }, errorCallback = { error ->
            requesting = false
            DebugTaskManager.postToMainHandler({
                view.showError(error)
            })
        })
    }

    /**
     * 处理折叠项点击事件，展示代码位组选择弹窗
     */
    override fun onFoldItemClick(context: Context, view: View?, foldItem: FoldItem?, foldListData: FoldListData) {
        val plcGroups = foldItem?.plcInfo?.getListData()

        // Items without a group list are ignored even before the requesting check.
        if (plcGroups.isNullOrEmpty()) return

        // Switching is refused with a toast while showPlcData's request is still pending.
        if (requesting) {
            DebugToastUtil.showToast(getStringRes(R.string.torvolia_debug_ol_ad_source_requesting))
            return
        }

        // Without an anchor view or an item no popup is opened.
        if (view != null && foldItem != null) {
            DebugDialogManager.showPlaceGroupPopup(context, anchorView = view, placeGroupDataList = plcGroups, clickCallback = { selectedGroup ->
                val plcInfo = foldItem.plcInfo ?: return@showPlaceGroupPopup
                val selectionChanged = plcInfo.updateSelected(selectedGroup)

                if (selectionChanged) {
                    // Reached only when updateSelected reports a change, so picking the already
                    // selected group reloads nothing.
                    plcInfo.plcData?.let {
                        showPlcData(context, it, plcInfo.getSelectedGroupId(), plcInfo.getSelectedSegmentId())
                    }
                    // this.view is required because the click handler's parameter named view, the
                    // anchor, shadows the presenter's view field.
                    this.view.showPlcFold(foldListData)
                }

            })
        }

    }

    /** 清理 Presenter 资源 */
    override fun clearCallbacks() {
        adHelper.setUpdateListener(null)
        adHelper.clearCallbacks()
        // The dispatcher is a shared object, so clearing it turns later dispatch calls into no-ops
        // instead of reaching this presenter.
        OnlineAdStatusDispatcher.setCallback(null)
    }

    /**
     * 实现广告加载状态回调接口
     * 处理广告加载状态回调
     * 更新广告源状态并刷新 UI
     *
     * @param adInfo 广告信息对象
     * @param loadStatus 广告加载状态
     */
    override fun onAdLoadStatusChanged(adInfo: TUAdInfo?, loadStatus: AdLoadStatus) {
        // The event's adsourceId is converted to Int and matched against the current plcData
        // sources; a null adInfo or an id not in the list changes nothing here.
        plcData?.adSourceDataList?.firstOrNull { it.id == adInfo?.adsourceId?.toInt() }?.let { adSourceData ->
            adSourceData.loadStatus = loadStatus
            adHelper.addAdSourceData(adSourceData)
            adHelper.flushAdSourceInfo()
        }

        // Splash sources chain callbacks: a load success arms an impression callback, and an
        // IMPRESSED status removes it.
        if (adInfo?.format?.parseAdFormat() == AdFormat.SPLASH) {
            // Only a missing source id exits here, since a matching format already implies adInfo
            // is non-null.
            val adsourceId = adInfo?.adsourceId ?: return
            when (loadStatus) {
                AdLoadStatus.LOAD_SUCCEED -> {
                    adHelper.registerCallback(
                        adsourceId,
                        object : AdInterface.IAdImpressCallback {
                            override fun onAdImpressed(adInfo: TUAdInfo?) {
                                printAdSourceLog(AdLoadStatus.IMPRESSED, adInfo)
                                onAdLoadStatusChanged(adInfo, resolveLoadStatus(adInfo))
                            }
                        },
                    )
                }

                AdLoadStatus.IMPRESSED -> adHelper.unregisterCallback(adsourceId)
                else -> Unit
            }
        }
    }

    /**
     * 注册广告源数据监听器
     * 设置监听
     * 当广告源数据发生变化时，设置 UI 展示新的广告源数据
     */
    private fun registerAdSourceListener() {
        // clearCallbacks passes null to setUpdateListener to detach this listener.
        adHelper.setUpdateListener(object : AdInterface.IAdSourceInfoUpdateListener {
            override fun onAdSourceInfoUpdated(adSourceDataList: List<OnlinePlcInfo.AdSourceData>) {
                view.showAdSources(adSourceDataList)
            }
        })
    }

    private fun buildSegmentParams(tgId: Int, segId: Int): JSONObject {
        return JSONObject().apply {
            // For tgId 2 and segId 9 this yields {"t_g_id":2,"seg_id":9}.
            put("t_g_id", tgId)
            put("seg_id", segId)
        }
    }
}
