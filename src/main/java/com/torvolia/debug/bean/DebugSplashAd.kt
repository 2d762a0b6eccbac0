/*
 * Wraps a splash ad for the debug tool, forwarding its load, show, click, dismiss and timeout
 * callbacks to the base class listener. The ad and its listener are created lazily from loadAdBean
 * on first access. Showing does not draw the ad here: it launches SplashAdShowActivity with the
 * placement id, and it routes log text from DebugPrintLogUIHelper to the listener while that
 * screen runs. Release detaches every listener, including that log callback.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.activity.SplashAdShowActivity
import com.torvolia.debug.util.DebugPrintLogUIHelper
import com.torvolia.debug.util.getStringRes
import com.torvolia.splashad.api.TUSplashAd
import com.torvolia.splashad.api.TUSplashAdExtraInfo
import com.torvolia.splashad.api.TUSplashExListener

class DebugSplashAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {
    private val splashAdLazy = lazy {
        TUSplashAd(loadAdBean.context,loadAdBean.placementId, object : TUSplashExListener {
            // isTimeout is passed through, so the listener can tell a load that finished after the
            // timeout from a normal one.
            override fun onAdLoaded(isTimeout: Boolean) {
                getAdListener()?.onAdLoadSucceed(isTimeout)
            }

            override fun onNoAdError(torvoliaAdError: AdError) {
                getAdListener()?.onAdLoadFailed(torvoliaAdError)
            }

            override fun onAdShow(entity: TUAdInfo) {
                getAdListener()?.onAdImpressed(entity)
            }

            override fun onAdClick(entity: TUAdInfo) {
                getAdListener()?.onAdClicked(entity)
            }

            // Views held by loadAdBean are cleared before the close is reported, so a listener
            // reacting to the close sees them already removed.
            override fun onAdDismiss(entity: TUAdInfo, splashAdExtraInfo: TUSplashAdExtraInfo) {
                loadAdBean.clearViews()
                getAdListener()?.onAdClosed(entity)
            }

            override fun onDeeplinkCallback(adInfo: TUAdInfo, isSuccess: Boolean) {
                getAdListener()?.onDeeplinkCallback(adInfo, isSuccess)
            }

            override fun onDownloadConfirm(context: Context, adInfo: TUAdInfo, networkConfirmInfo: TUNetworkConfirmInfo) {
                getAdListener()?.onDownloadConfirm(adInfo, networkConfirmInfo)
            }

            // The timeout is only a message; a late success still arrives through onAdLoaded with
            // isTimeout set.
            override fun onAdLoadTimeout() {
                getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_load_timeout))
            }

        })
    }
    private val splashAd: TUSplashAd by splashAdLazy

    override fun canShow(adSourceId: String): Boolean = splashAd.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId

    override fun isAdReady(): Boolean = splashAd.isAdReady()

    /**
     * Local extras must be applied before loadAd so this request carries them.
     */
    override fun load() {
        loadAdBean.localExtra?.apply {
            splashAd.setLocalExtra(this)
        }
        splashAd.loadAd()
    }

    /**
     * Needs an Activity to start the display screen; a non-Activity context or an unready ad only
     * yields a message.
     */
    override fun show(context: Context) {
        if (context is Activity) {
            if (!isAdReady()) {
                getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
                return
            }
            // This callback has to be registered before the activity starts, so that log lines
            // printed on that screen reach this ad's listener.
            DebugPrintLogUIHelper.setCallback {
                getAdListener()?.onAdMessage(it)
            }
            Intent(context, SplashAdShowActivity::class.java).apply {
                // The display screen is passed only the placement id under the key "placementId",
                // not the ad object.
                putExtra("placementId", loadAdBean.placementId)
                context.startActivity(this)
            }
        } else {
            getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_context_not_activity))
        }
    }

    override fun isAdSourceLoaded(adSourceId: String) = splashAd.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null

    /**
     * The ad, download and source-status listeners and the shared log callback are set to null so
     * no callbacks reach the listener after release.
     */
    override fun release() {
        super.release()
        splashAd.setAdListener(null)
        splashAd.setAdDownloadListener(null)
        splashAd.setAdSourceStatusListener(null)
        DebugPrintLogUIHelper.setCallback(null)
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        splashAd.setAdSourceStatusListener(adSourceStatusListener)
    }

}
