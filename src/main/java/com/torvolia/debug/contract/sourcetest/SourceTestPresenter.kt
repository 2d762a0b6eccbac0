/*
 * Runs one ad test against a single mediated network. showAdTest builds a LoadAdBean from the
 * view's containers and the network info, and it switches the SDK into debugger mode for that
 * network and ad format. It then hands the bean to a lazily created DebugAdProxy, along with a
 * listener that turns each ad callback into a view message. The load, show, readiness and release
 * calls all go to that same proxy, and only showAdTest gives it a bean and a listener here.
 * buildNetworkFold separately turns the network info into label/value rows.
 */
package com.torvolia.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUDebuggerConfig
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebugAdProxy
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.IAdListener
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes

class SourceTestPresenter(
    private val view: SourceTestContract.View,
    private val sourceTestModel: SourceTestContract.Model
) : SourceTestContract.Presenter {

    /**
     * The proxy is created on the first getAdProxy call, and that same instance serves every later
     * call, including calls after releaseAd.
     */
    private val adProxyLazy = lazy { DebugAdProxy(AdOperateFactory) }
    /**
     * Holds the bean last accepted by loadAdBean. It is set only when both context and format are
     * present, and releaseAd clears it.
     */
    private var currentAd: LoadAdBean? = null

    override fun isAdReady(): Boolean {
        val isAdReady: Boolean = getAdProxy().isAdReady()
        // Reports the readiness result to the view as well as returning it to the caller.
        showMessage(getStringRes(R.string.torvolia_debug_debugger_is_ad_ready, isAdReady.toString()))
        return isAdReady
    }

    override fun loadAd() {
        showMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad))
        getAdProxy().load()
    }

    override fun showAd(context: Context?) {
        showMessage(getStringRes(R.string.torvolia_debug_debugger_show_ad))
        // With a null context the "show ad" message still appears, but the proxy's show is
        // skipped.
        context?.let { getAdProxy().show(it) }
    }

    override fun releaseAd() {
        getAdProxy().release()
        // Only the reference is dropped; the lazy proxy instance is kept and reused by the next
        // test.
        currentAd = null
    }

    /**
     * Each missing value falls back to an empty string, and firmId is shown as its decimal text,
     * for example 8 becomes "8". The fold's own title is left empty.
     */
    override fun buildNetworkFold(
        debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
        networkStatus: MediatedInfo.NetworkStatus?
    ): FoldListData {
        return FoldListData(
            "",
            listOf(
                FoldItem(
                    getStringRes(R.string.torvolia_debug_ad_format_type),
                    debuggerInfo?.adFormatTypeName ?: ""
                ), FoldItem(
                    getStringRes(R.string.torvolia_debug_ad_platform),
                    networkStatus?.name ?: ""
                ), FoldItem(
                    getStringRes(R.string.torvolia_debug_ad_platform_id),
                    networkStatus?.firmId?.toString() ?: ""
                ), FoldItem(
                    getStringRes(R.string.torvolia_debug_ad_platform_adapter_version),
                    networkStatus?.adapterVersion ?: ""
                ), FoldItem(
                    getStringRes(R.string.torvolia_debug_ad_platform_sdk_version),
                    networkStatus?.version ?: ""
                )
            )
        )
    }

    private fun loadAdBean(loadAdBean: LoadAdBean) {
        // Both context and format are required. Otherwise the params-error message shows the
        // bean's toString, nothing reaches the proxy, and currentAd keeps its old value.
        if (loadAdBean.context != null && loadAdBean.adFormat != null) {
            currentAd = loadAdBean
            // Placement id and local extras come from the model, keyed by format, and overwrite
            // the nulls that showAdTest passed in.
            loadAdBean.placementId = sourceTestModel.getPlacementId(loadAdBean.adFormat!!)
            loadAdBean.localExtra = sourceTestModel.getAdConfigMap(loadAdBean.adFormat!!)
            currentAd = loadAdBean
            // The bean is given to the proxy before the listener, and every callback below only
            // forwards a message to the view.
            getAdProxy().setLoadAdBean(loadAdBean)
            getAdProxy().setAdListener(object : IAdListener {
                // isTimeout picks between two success messages, so a late success is still
                // reported rather than dropped.
                override fun onAdLoadSucceed(isTimeout: Boolean) {
                    if (isTimeout) {
                        showMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad_succeed_timeout))
                    } else {
                        showMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad_succeed))
                    }
                }

                override fun onAdLoadFailed(adError: AdError?) {
                    showMessage(
                        getStringRes(
                            R.string.torvolia_debug_debugger_load_ad_failed,
                            adError?.fullErrorInfo ?: ""
                        )
                    )
                }

                override fun onAdClosed(adInfo: TUAdInfo?) {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_closed))
                }

                override fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean) {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_deep_link_callback))
                }

                override fun onAdVideoStart() {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_start))
                }

                override fun onAdImpressed(adInfo: TUAdInfo?) {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_impressed))
                }

                override fun onAdVideoProgress() {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_progress))
                }

                override fun onAdPlayFailed(adError: AdError?) {
                    showMessage(
                        getStringRes(
                            R.string.torvolia_debug_debugger_ad_video_error,
                            adError?.fullErrorInfo ?: ""
                        )
                    )
                }

                override fun onAdClicked(adInfo: TUAdInfo?) {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_clicked))
                }

                override fun onAdVideoEnd() {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_end))
                }

                override fun onDownloadConfirm(
                    adInfo: TUAdInfo?,
                    networkConfirmInfo: TUNetworkConfirmInfo?
                ) {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_download_confirm))
                }

                // Messages raised by the proxy itself are shown as-is, without a string resource.
                override fun onAdMessage(msg: String) {
                    showMessage(msg)
                }

            })
        } else {
            showMessage(getStringRes(R.string.torvolia_debug_debugger_params_error, loadAdBean.toString()))
        }
    }

    private fun getAdProxy(): DebugAdProxy {
        return adProxyLazy.value
    }

    private fun showMessage(msg: String) {
        view.showMessage(msg)
    }

    override fun showAdTest(
        activity: Activity?,
        llAdTestContainer: View?,
        flAdContainer: FrameLayout?,
        debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
        networkStatus: MediatedInfo.NetworkStatus?
    ) {
        // The two nulls are placement id and local extras, which loadAdBean fills. A missing firm
        // id or debug type becomes 0.
        val loadAdBean = LoadAdBean(
            activity,
            debuggerInfo?.adFormat,
            null,
            null,
            llAdTestContainer,
            flAdContainer,
            networkStatus?.firmId ?: 0,
            debuggerInfo?.debugType ?: 0
        )
        // The format defaults to NATIVE here, but the bean keeps a null format. In that case
        // debugger mode still opens, and loadAdBean then rejects the bean.
        configureDebugger(
            networkStatus?.firmId ?: 0,
            debuggerInfo?.adFormat ?: AdFormat.NATIVE,
            debuggerInfo?.debugType ?: 0
        )
        loadAdBean(loadAdBean)
        // The view is told about the bean even when loadAdBean rejected it.
        view.showLoadAd(loadAdBean)
    }

    private fun configureDebugger(networkFirmId: Int, adFormat: AdFormat, adDebugType: Int) {
        val builder = TUDebuggerConfig.Builder(networkFirmId)
        // Any format other than the four listed, such as splash, falls through to setSplashType.
        when (adFormat) {
            AdFormat.BANNER -> builder.setBannerType(adDebugType)
            AdFormat.INTERSTITIAL -> builder.setInterstitial(adDebugType)
            AdFormat.NATIVE -> builder.setNativeType(adDebugType)
            AdFormat.REWARD_VIDEO -> builder.setRewardedVideoType(adDebugType)
            else -> builder.setSplashType(adDebugType)
        }
        val config = builder.build()
        // The config is applied using the SDK context rather than the activity passed to
        // showAdTest.
        DebugModeManager.openDebuggerMode(getSdkContext(), config)
    }

}
