/*
 * Declares the callbacks an ad test reports through: load result, impression, click, close, video
 * playback, download confirmation, deeplink result and free-text messages.
 */
package com.torvolia.debug.bean

import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUNetworkConfirmInfo

interface IAdListener {

    fun onAdVideoProgress()

    fun onAdPlayFailed(adError: AdError?)

    fun onAdImpressed(adInfo: TUAdInfo?)

    fun onDownloadConfirm(
        adInfo: TUAdInfo?,
        networkConfirmInfo: TUNetworkConfirmInfo?
    )

    fun onAdMessage(msg: String)

    /**
     * isTimeout defaults to false, so a plain success can be reported without passing the flag.
     */
    fun onAdLoadSucceed(isTimeout: Boolean = false)

    fun onAdVideoEnd()

    fun onAdLoadFailed(adError: AdError?)

    fun onAdClosed(adInfo: TUAdInfo?)

    fun onAdVideoStart()

    fun onAdClicked(adInfo: TUAdInfo?)

    fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean)
}
