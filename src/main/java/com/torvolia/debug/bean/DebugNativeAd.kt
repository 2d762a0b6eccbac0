/*
 * Adapts TUNative to BaseAdOperate. The lazily built TUNative handles loading and reports load
 * results, and each show takes the SDK's current NativeAd. show attaches event and close listeners
 * to that ad, adds a new TUNativeAdView to the bean's show container, swaps visibility and
 * renders. The rendered ad is kept in nativeAd, so the next show or release destroys it.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes
import com.torvolia.nativead.api.NativeAd
import com.torvolia.nativead.api.TUNative
import com.torvolia.nativead.api.TUNativeAdView
import com.torvolia.nativead.api.TUNativeDislikeListener
import com.torvolia.nativead.api.TUNativeEventListener
import com.torvolia.nativead.api.TUNativeNetworkListener

/**
 * Wraps TUNative. Showing takes the loaded NativeAd, renders it into a TUNativeAdView in the
 * bean's show container and hides the test views; its close button brings them back.
 */
class DebugNativeAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {
    /**
     * The ad shown most recently. It is kept so that a later show or release can destroy it.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Only load callbacks are registered here; impression, click and close listeners are set on
     * each NativeAd in show.
     */
    private val tuNative: TUNative by lazy {
        TUNative(loadAdBean.context, loadAdBean.placementId, object : TUNativeNetworkListener {
            override fun onNativeAdLoaded() {
                getAdListener()?.onAdLoadSucceed()
            }

            override fun onNativeAdLoadFail(adError: AdError?) {
                getAdListener()?.onAdLoadFailed(adError)
            }
        })
    }

    override fun canShow(adSourceId: String): Boolean = tuNative.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId

    /**
     * A null status counts as not ready.
     */
    override fun isAdReady(): Boolean = tuNative.checkAdStatus()?.isReady ?: false

    override fun load() {
        loadAdBean.localExtra?.apply {
            tuNative.setLocalExtra(this)
        }
        tuNative.makeAdRequest()
    }

    override fun show(context: Context) {
        if (context !is Activity) {
            getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_context_not_activity))
            return
        }
        // The SDK's nativeAd is read only when the status reports ready. Otherwise ad stays null
        // and the not-ready message is sent.
        val ad = if (isAdReady()) tuNative.nativeAd else null
        if (ad == null) {
            getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
            return
        }
        // The previous ad is destroyed before the new one replaces it, so each show keeps only one
        // live ad.
        nativeAd?.destroy()
        nativeAd = ad
        ad.setNativeEventListener(object : TUNativeEventListener {
            override fun onAdImpressed(view: TUNativeAdView?, entity: TUAdInfo?) {
                getAdListener()?.onAdImpressed(entity)
            }

            override fun onAdClicked(view: TUNativeAdView?, entity: TUAdInfo?) {
                getAdListener()?.onAdClicked(entity)
            }
        })
        ad.setDislikeCallbackListener(object : TUNativeDislikeListener {
            override fun onAdCloseButtonClick(view: TUNativeAdView?, entity: TUAdInfo?) {
                // The views are cleared before the listener is told, so on close it sees the test
                // views back.
                loadAdBean.clearViews()
                getAdListener()?.onAdClosed(entity)
            }
        })
        // The view is attached and the containers swapped before rendering, so the ad is drawn
        // into a visible view.
        val adView = TUNativeAdView(context)
        loadAdBean.flAdShowContainer?.addView(adView)
        loadAdBean.swapViewVisibility()
        ad.renderAdContainer(adView)
    }

    /**
     * If the cache list is null, find yields null and the result is false.
     */
    override fun isAdSourceLoaded(adSourceId: String) = tuNative.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        tuNative.setAdSourceStatusListener(adSourceStatusListener)
    }

    /**
     * The base release runs first. Then the kept ad is destroyed and cleared, so a second release
     * finds nothing left to destroy.
     */
    override fun release() {
        super.release()
        nativeAd?.destroy()
        nativeAd = null
    }
}
