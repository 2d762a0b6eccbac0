/*
 * Drives one debug ad through a DebugAdProxy and reports its callbacks to the view as text
 * messages. A subclass fills plcData. loadAd then passes the unselected source ids to TUSDK as a
 * filter and starts the proxy load. Callbacks from the two listeners are formatted by
 * printAdSourceLog and sent through logMessage. Only a filled source and an impression are also
 * forwarded to onAdLoadStatusChanged, an empty hook that subclasses override. The proxy is built
 * lazily on first use, and every method in the class shares that one instance.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.content.Context
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebugAdProxy
import com.torvolia.debug.bean.IAdListener
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getStringRes

/**
 * 广告请求展示拓展presenter, 提供各内部类调用相关通用方法
 */
abstract class BaseOnlineAdPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model,
) : OnlineAdPlcContract.Presenter {
    private var loadAdBean: LoadAdBean? = null
    /**
     * Written by subclasses before loadAd. The isSelected flags in its adSourceDataList decide
     * which sources are excluded from the load.
     */
    protected var plcData: OnlinePlcInfo.PlcData? = null
    /**
     * DebugAdProxy is built from AdOperateFactory the first time proxy is read, not when the
     * presenter is constructed.
     */
    private val adProxyLazy = lazy { DebugAdProxy(AdOperateFactory) }

    protected val proxy: DebugAdProxy by adProxyLazy

    override fun setLoadAdBean(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
        // If the proxy has not been read yet, this call is what creates it.
        proxy.setLoadAdBean(loadAdBean)
    }

    override fun isAdReady(): Boolean {
        val isReady = proxy.isAdReady()
        // Each readiness check is also logged to the view, so every check leaves a line in the
        // debug output.
        logMessage(getStringRes(R.string.torvolia_debug_debugger_is_ad_ready, isReady.toString()))
        return isReady
    }

    override fun loadAd() {
        // The exclusion list is handed to the SDK before the proxy loads, so the load
        // already runs with only the selected ad sources.
        filterAdSources(plcData)
        proxy.load()
    }

    override fun releaseAd() {
        proxy.release()
    }

    override fun isAdSourceLoaded(adSourceId: String): Boolean {
        val isReady = proxy.isAdSourceLoaded(adSourceId)
        // This uses the same string as the whole-ad check, so the log line does not name which
        // source was asked about.
        logMessage(getStringRes(R.string.torvolia_debug_debugger_is_ad_ready, isReady.toString()))
        return isReady
    }

    override fun showAd(context: Context?) {
        logMessage(getStringRes(R.string.torvolia_debug_debugger_show_ad))
        // With a null context nothing is shown, but the show message above has already been
        // logged.
        context?.let { proxy.show(it) }
    }

    override fun setAdListeners() {
        // Listeners are replaced, not added, so calling this again drops the previous pair. They
        // must be set before load() or early callbacks reach no listener.
        proxy.setAdListener(object : IAdListener {
            override fun onAdLoadSucceed(isTimeout: Boolean) {
                // The timeout flag only chooses which success string is logged. Both cases count
                // as a successful load.
                if (isTimeout.not()) {
                    logMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad_succeed))
                } else {
                    logMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad_succeed_timeout))
                }
            }

            override fun onAdClicked(adInfo: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.CLICKED, adInfo)
                logMessage(getStringRes(R.string.torvolia_debug_debugger_ad_clicked))
            }

            override fun onAdVideoEnd() {
                logMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_end))
            }

            override fun onAdImpressed(adInfo: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.IMPRESSED, adInfo)
                logMessage(getStringRes(R.string.torvolia_debug_debugger_ad_impressed))

                // The status is worked out again at impression time. If the proxy still reports
                // the impressed source as loaded, the status is LOAD_SUCCEED; otherwise it is
                // IMPRESSED.
                onAdLoadStatusChanged(adInfo, resolveLoadStatus(adInfo))
            }

            override fun onAdVideoStart() {
                logMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_start))
            }

            override fun onAdLoadFailed(adError: AdError?) {
                // A null error still logs the failure string, with an empty reason.
                logMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad_failed, adError?.platformMSG ?: ""))
            }

            override fun onAdVideoProgress() {
                logMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_progress))
            }

            override fun onAdClosed(adInfo: TUAdInfo?) {
                logMessage(getStringRes(R.string.torvolia_debug_debugger_ad_closed))
            }

            override fun onAdPlayFailed(adError: AdError?) {
                logMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_error, adError?.platformMSG ?: ""))
            }

            override fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean) {
                logMessage(getStringRes(R.string.torvolia_debug_debugger_ad_deep_link_callback))
            }

            override fun onDownloadConfirm(
                adInfo: TUAdInfo?,
                networkConfirmInfo: TUNetworkConfirmInfo?
            ) {
                logMessage(getStringRes(R.string.torvolia_debug_debugger_ad_download_confirm))
            }

            override fun onAdMessage(msg: String) {
                logMessage(msg)
            }
        })
        proxy.setAdSourceStatusListener(object : TUAdSourceStatusListener {
            override fun onAdSourceAttempt(adInfo: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.LOADING, adInfo)
            }

            override fun onAdSourceLoadFilled(adInfo: TUAdInfo?) {
                val loadStatus = AdLoadStatus.LOAD_SUCCEED
                printAdSourceLog(loadStatus, adInfo)

                // Only a filled source and onAdImpressed reach onAdLoadStatusChanged; bidding and
                // failure events are only logged.
                onAdLoadStatusChanged(adInfo, loadStatus)
            }

            override fun onAdSourceLoadFail(adInfo: TUAdInfo?, adError: AdError?) {
                printAdSourceLog(AdLoadStatus.LOAD_FAILED, adInfo, adError)
            }

            override fun onAdSourceBiddingAttempt(adInfo: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.START_BIDDING, adInfo)
            }

            override fun onAdSourceBiddingFilled(adInfo: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.BIDDING_SUCCESS, adInfo)
            }

            override fun onAdSourceBiddingFail(adInfo: TUAdInfo?, adError: AdError?) {
                printAdSourceLog(AdLoadStatus.BIDDING_FAILED, adInfo, adError)
            }
        })
    }

    /**
     * All text output goes through this one method, so changing how messages reach the view only
     * needs a change here.
     */
    protected fun logMessage(msg: String) {
        view.showMessage(msg)
    }

    /**
     * 在收到加载回调时在子类中实现
     */
    open fun onAdLoadStatusChanged(adInfo: TUAdInfo?, loadStatus: AdLoadStatus) {
        // nothing to do
    }

    protected fun printAdSourceLog(
        loadStatus: AdLoadStatus,
        adInfo: TUAdInfo? = null,
        adError: AdError? = null,
    ) {
        // The failed format is chosen whenever an error object is passed, even if its platformMSG
        // is null. Both formats get the same four arguments: source id, status value, ecpm and
        // error message.
        val msgFormatId = if (adError == null)
            R.string.torvolia_debug_ol_ad_log_adsource_format_print
        else
            R.string.torvolia_debug_ol_ad_log_adsource_format_print_failed

        // A null adInfo or error turns into empty strings. For example, LOADING with no adInfo
        // logs an empty id and an empty ecpm next to the LOADING value.
        logMessage(
            getStringRes(
                msgFormatId,
                adInfo?.adsourceId ?: "",
                loadStatus.value,
                adInfo?.ecpm?.toString() ?: "",
                adError?.platformMSG ?: ""
            )
        )
    }

    /**
     * 解析广告是否加载成功
     */
    protected fun resolveLoadStatus(adInfo: TUAdInfo?): AdLoadStatus {
        // A null adInfo is looked up as an empty source id rather than skipping the check.
        return if (proxy.isAdSourceLoaded(adInfo?.adsourceId ?: ""))
            AdLoadStatus.LOAD_SUCCEED
        else
            AdLoadStatus.IMPRESSED
    }

    /**
     * 发起广告加载之前，向SDK传入需要调试的计费组ID列表
     */
    private fun filterAdSources(plcData: OnlinePlcInfo.PlcData?) {
        // If plcData or its source list is null, this method makes no SDK call, so any filter set
        // earlier for that placement is not touched here.
        DebugLog.d(
            DebugLog.ONLINE_TAG,
            "filterAdSources() >>> adSourceList size: ${plcData?.adSourceDataList?.size}, " +
                    "plcData: $plcData"
        )
        // 设置需要调试的计费组开关
        plcData?.adSourceDataList?.let { adSourceList ->
            // 将不开启的广告源id筛选出来
            val idList = adSourceList.filterNot { it.isSelected }.map { it.id.toString() }
            DebugLog.d(DebugLog.ONLINE_TAG, "filter idList size: ${idList.size}")
            // 如果全打开，就重置
            if (idList.isEmpty()) {
                TUSDK.setFilterAdSourceIdList(plcData.id, null)
            } else {
                // The list is keyed by the placement id, and each source id is passed as its
                // string form.
                TUSDK.setFilterAdSourceIdList(plcData.id, idList)
            }
        }
    }
}
