/*
 * Adapts TUInterstitial to BaseAdOperate. The SDK object is created lazily with a listener that
 * maps its load, show, click, close and video callbacks onto the operate's ad listener. load
 * applies the bean's local extras and then loads. show requires an Activity and a ready ad, and
 * otherwise sends a message instead. canShow and isAdSourceLoaded look up an ad source id in the
 * SDK's ad status and its valid caches.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes
import com.torvolia.interstitial.api.TUInterstitial
import com.torvolia.interstitial.api.TUInterstitialExListener

/**
 * Wraps TUInterstitial the way DebugRewardVideoAd wraps the reward video ad: it loads, shows,
 * and forwards every SDK event to the listener.
 */
class DebugInterstitialAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {
    /**
     * Built on first use from the bean's context and placement id. The listener reads
     * getAdListener at callback time, so later listener changes still take effect.
     */
    private val interstitialAd: TUInterstitial by lazy {
        TUInterstitial(loadAdBean.context, loadAdBean.placementId).apply {
            setAdListener(object : TUInterstitialExListener {
                override fun onInterstitialAdLoaded() {
                    getAdListener()?.onAdLoadSucceed()
                }

                override fun onInterstitialAdLoadFail(adError: AdError?) {
                    getAdListener()?.onAdLoadFailed(adError)
                }

                override fun onInterstitialAdShow(entity: TUAdInfo?) {
                    getAdListener()?.onAdImpressed(entity)
                }

                override fun onInterstitialAdClicked(entity: TUAdInfo?) {
                    getAdListener()?.onAdClicked(entity)
                }

                override fun onInterstitialAdClose(entity: TUAdInfo?) {
                    getAdListener()?.onAdClosed(entity)
                }

                override fun onInterstitialAdVideoStart(entity: TUAdInfo?) {
                    // The video start and end events pass no ad info on.
                    getAdListener()?.onAdVideoStart()
                }

                override fun onInterstitialAdVideoEnd(entity: TUAdInfo?) {
                    getAdListener()?.onAdVideoEnd()
                }

                override fun onInterstitialAdVideoError(adError: AdError?) {
                    // A video playback error is reported as a play failure, not a load failure.
                    getAdListener()?.onAdPlayFailed(adError)
                }
            })
        }
    }

    /**
     * A null status or null top ad info gives false, because null never equals the id.
     */
    override fun canShow(adSourceId: String): Boolean = interstitialAd.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId

    /**
     * Readiness comes from the SDK's own isAdReady, not from checkAdStatus as for banner and
     * native.
     */
    override fun isAdReady(): Boolean = interstitialAd.isAdReady()

    override fun load() {
        loadAdBean.localExtra?.apply {
            interstitialAd.setLocalExtra(this)
        }
        interstitialAd.load()
    }

    /**
     * The context must be an Activity for the SDK's show call. Otherwise the user gets a message
     * and nothing is shown.
     */
    override fun show(context: Context) {
        if (context is Activity) {
            if (!isAdReady()) {
                getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
                return
            }
            // The SDK shows its own screen, so this operate does not touch the bean's containers
            // or swap their visibility.
            interstitialAd.show(context)
        } else {
            getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_context_not_activity))
        }
    }

    /**
     * If the cache list is null, find yields null and the result is false.
     */
    override fun isAdSourceLoaded(adSourceId: String) = interstitialAd.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        interstitialAd.setAdSourceStatusListener(adSourceStatusListener)
    }
}
