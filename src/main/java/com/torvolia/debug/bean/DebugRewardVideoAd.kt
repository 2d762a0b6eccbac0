/*
 * Wraps a reward video ad for the debug tool and translates each ad callback into a call on the
 * listener held by the base class. The ad object and its callback adapter are built lazily, on the
 * first use of rewardVideoAd, from the context and placement id in loadAdBean. The usual order is
 * load, which applies any local extras first, then show once the ad is ready. The status checks
 * read the ad's cache state to see whether one ad source is on top or loaded at all.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes
import com.torvolia.rewardvideo.api.TURewardVideoAd
import com.torvolia.rewardvideo.api.TURewardVideoExListener

class DebugRewardVideoAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {
    /**
     * The lazy holder is kept as its own field, apart from the delegated property below, so no ad
     * object or listener exists until an operation first reads rewardVideoAd.
     */
    private val rewardVideoAdLazy = lazy {
        TURewardVideoAd(loadAdBean.context, loadAdBean.placementId).apply {
            setAdListener(object : TURewardVideoExListener {
                // Playback start is reported twice, as a video start and as an impression, so a
                // listener counts the impression when play begins rather than on a separate event.
                override fun onRewardedVideoAdPlayStart(entity: TUAdInfo) {
                    getAdListener()?.onAdVideoStart()
                    getAdListener()?.onAdImpressed(entity)
                }

                override fun onRewardedVideoAdPlayEnd(entity: TUAdInfo) {
                    getAdListener()?.onAdVideoEnd()
                }

                override fun onRewardedVideoAdPlayFailed(error: AdError, entity: TUAdInfo?) {
                    getAdListener()?.onAdPlayFailed(error)
                }

                override fun onRewardedVideoAdClosed(entity: TUAdInfo) {
                    getAdListener()?.onAdClosed(entity)
                }

                override fun onRewardedVideoAdPlayClicked(entity: TUAdInfo) {
                    getAdListener()?.onAdClicked(entity)
                }

                override fun onDeeplinkCallback(adInfo: TUAdInfo, isSuccess: Boolean) {
                    getAdListener()?.onDeeplinkCallback(adInfo, isSuccess)
                }

                // Callbacks for a second playback and for rewards have no matching listener
                // method, so each one is reported only as a localized text message.
                override fun onRewardedVideoAdAgainPlayStart(entity: TUAdInfo) {
                    getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_again_play_start))
                }

                override fun onRewardedVideoAdAgainPlayEnd(entity: TUAdInfo) {
                    getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_again_play_end))
                }

                override fun onRewardedVideoAdAgainPlayFailed(error: AdError, entity: TUAdInfo?) {
                    getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_again_play_failed))
                }

                override fun onRewardedVideoAdAgainPlayClicked(entity: TUAdInfo) {
                    getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_again_play_click))
                }

                override fun onRewardedVideoAdLoaded() {
                    getAdListener()?.onAdLoadSucceed()
                }

                override fun onRewardedVideoAdFailed(error: AdError?) {
                    getAdListener()?.onAdLoadFailed(error)
                }

                override fun onReward(entity: TUAdInfo) {
                    getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_rewarded))
                }

                override fun onRewardFailed(entity: TUAdInfo) {
                    getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_reward_falied))
                }

                override fun onAgainReward(adInfo: TUAdInfo) {
                    getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_again_reward))
                }

                override fun onAgainRewardFailed(adInfo: TUAdInfo) {
                    getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_again_reward_falied))
                }

                override fun onDownloadConfirm(
                    context: Context,
                    adInfo: TUAdInfo,
                    networkConfirmInfo: TUNetworkConfirmInfo
                ) {
                    getAdListener()?.onDownloadConfirm(adInfo, networkConfirmInfo)
                }
            })
        }
    }
    private val rewardVideoAd: TURewardVideoAd by rewardVideoAdLazy

    /**
     * Returns true only when the top cached ad comes from the given source; if checkAdStatus or
     * tuTopAdInfo is null, the left side is null, which never equals a String, so the result is
     * false.
     */
    override fun canShow(adSourceId: String): Boolean  = rewardVideoAd.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId

    override fun isAdReady(): Boolean  = rewardVideoAd.isAdReady()

    /**
     * Local extras must be set before load() so that this request can use them; a null localExtra
     * skips the call.
     */
    override fun load() {
        loadAdBean.localExtra?.apply {
            rewardVideoAd.setLocalExtra(this)
        }
        rewardVideoAd.load()
    }

    /**
     * The ad can only be shown from an Activity; any other context, or an ad that is not ready,
     * produces a message instead of a show call.
     */
    override fun show(context: Context) {
        if (context is Activity) {
            if (!isAdReady()) {
                getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
                return
            }
            rewardVideoAd.show(context)
        } else {
            getAdListener()?.onAdMessage(getStringRes(R.string.torvolia_debug_context_not_activity))
        }
    }

    /**
     * Searches the valid caches for an entry with this source id; a null cache list makes the find
     * null, so the result is false.
     */
    override fun isAdSourceLoaded(adSourceId: String) = rewardVideoAd.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        rewardVideoAd.setAdSourceStatusListener(adSourceStatusListener)
    }

    /**
     * Only the base class cleanup runs here; nothing is detached from the ad object, so a lazy ad
     * that was never created stays uncreated.
     */
    override fun release() {
        super.release()
    }
}
