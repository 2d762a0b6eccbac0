/*
 * Keeps at most one impression callback per ad source id and forwards impressions to it. The map
 * is created on first use through CallbackMapFactory. Registration, lookup and removal all go
 * through that one map.
 */
package com.torvolia.debug.manager

import com.torvolia.core.api.TUAdInfo

/**
 * Keeps one impression callback per ad source id and forwards impressions to it.
 */
class AdImpressCallbackTransfer : AdInterface.IAdImpressCallbackTransfer {

    /**
     * Created on first access, so an unused transfer never allocates a map.
     */
    private val callbacksLazy = lazy(CallbackMapFactory)

    private fun getCallbacks(): MutableMap<String, AdInterface.IAdImpressCallback> = callbacksLazy.value


    override fun registerCallback(
        adSourceId: String,
        adImpressCallback: AdInterface.IAdImpressCallback
    ) {
        // Registering an id that is already present replaces its earlier callback.
        getCallbacks()[adSourceId] = adImpressCallback
    }

    /**
     * Notify ad impress
     */
    override fun notifyImpress(
        adSourceId: String,
        adInfo: TUAdInfo?
    ) {
        // An id with no registered callback is ignored, and adInfo may be null.
        val existedCallback = getCallbacks()[adSourceId]
        if (existedCallback != null) {
            existedCallback.onAdImpressed(adInfo)
        }
    }

    /**
     * Unregister an ad callback
     */
    override fun unregisterCallback(adSourceId: String): Boolean {
        // Returns true whether or not anything was removed.
        getCallbacks().remove(adSourceId)
        return true
    }

    override fun clearCallbacks() {
        getCallbacks().clear()
    }
}
