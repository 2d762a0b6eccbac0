package com.torvolia.debug.bean

import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUNetworkConfirmInfo

interface IAdListener {

    fun onAdStart()

    fun onAdLoadFailed(adError: AdError?)

    fun onAdReady(adInfo: TUAdInfo?)

    fun onAdNetworkConfirm(
        adInfo: TUAdInfo?,
        networkConfirmInfo: TUNetworkConfirmInfo?
    )

    fun onAdMessage(msg: String)

    /**
     * isTimeout defaults to false, so callers that pass nothing report an ordinary success rather
     * than a timed-out one.
     */
    fun onAdLoadSucceed(isTimeout: Boolean = false)

    fun onAdEnd()

    fun onAdShowFailed(adError: AdError?)

    fun onAdClosed(adInfo: TUAdInfo?)

    fun onAdDismissed()

    fun onAdClicked(adInfo: TUAdInfo?)

    fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean)
}
