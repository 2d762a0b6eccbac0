/*
 * Adapts TUBannerView to BaseAdOperate. The view is created lazily, with a listener that turns
 * each banner callback into the matching call on the operate's ad listener. load passes the bean's
 * local extras and then loads. show moves the view into the bean's show container and swaps the
 * containers' visibility. canShow and isAdSourceLoaded look up an ad source id in the SDK's status
 * and in its valid caches.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torvolia.banner.api.TUBannerExListener
import com.torvolia.banner.api.TUBannerView
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes

/**
 * Wraps TUBannerView. Showing puts the banner into the bean's show container in place of the
 * test views; closing the banner brings the test views back.
 */
class DebugBannerAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {
    /**
     * Built on first access by any method, and all methods share this one view. The listener reads
     * getAdListener at callback time, so it reaches whichever ad listener is set then.
     */
    private val bannerView: TUBannerView by lazy {
        TUBannerView(loadAdBean.context).apply {
            setPlacementId(loadAdBean.placementId)
            setBannerAdListener(object : TUBannerExListener {
                override fun onBannerLoaded() {
                    getAdListener()?.onAdLoadSucceed()
                }

                override fun onBannerFailed(adError: AdError?) {
                    getAdListener()?.onAdLoadFailed(adError)
                }

                override fun onBannerShow(entity: TUAdInfo?) {
                    getAdListener()?.onAdImpressed(entity)
                }

                override fun onBannerClicked(entity: TUAdInfo?) {
                    getAdListener()?.onAdClicked(entity)
                }

                override fun onBannerClose(entity: TUAdInfo?) {
                    // The views are cleared before the listener is told, so on close it sees the
                    // test views back.
                    loadAdBean.clearViews()
                    getAdListener()?.onAdClosed(entity)
                }
            })
        }
    }

    /**
     * True only when the top ad's source id matches. A null status or null top ad info compares
     * null with the id and gives false.
     */
    override fun canShow(adSourceId: String): Boolean = bannerView.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId

    /**
     * A null status counts as not ready.
     */
    override fun isAdReady(): Boolean = bannerView.checkAdStatus()?.isReady ?: false

    override fun load() {
        // Local extras are set only when the bean has them. Otherwise the load goes ahead without
        // setting any.
        loadAdBean.localExtra?.apply {
            bannerView.setLocalExtra(this)
        }
        bannerView.loadAd()
    }

    override fun show(context: Context) {
        if (context is Activity) {
            if (!isAdReady()) {
                getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
                return
            }
            (bannerView.parent as? ViewGroup)?.removeView(bannerView)
            // Full width, with the height wrapping the banner.
            loadAdBean.flAdShowContainer?.addView(
                bannerView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
            // Runs only after the banner is in the container, so the swap reveals it.
            loadAdBean.swapViewVisibility()
        } else {
            getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_context_not_activity))
        }
    }

    /**
     * If the cache list is null, find yields null and the result is false.
     */
    override fun isAdSourceLoaded(adSourceId: String) = bannerView.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        bannerView.setAdSourceStatusListener(adSourceStatusListener)
    }
}
