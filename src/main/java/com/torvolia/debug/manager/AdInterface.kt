package com.torvolia.debug.manager

import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.bean.OnlinePlcInfo

/**
 * DebuggerAdHelper implements both contracts by delegating to AdSourceInfoUpdateImpl and
 * AdImpressCallbackTransfer.
 */
interface AdInterface {

    /**
     * Listener for updates of the ad source list
     */
    fun interface IAdSourceInfoUpdateListener {
        fun onAdSourceInfoUpdated(adSourceDataList: List<OnlinePlcInfo.AdSourceData>)
    }

    /**
     * callback of show
     */
    fun interface IAdImpressCallback {
        /**
         * adInfo is nullable and is passed on exactly as notifyImpress received it.
         */
        fun onAdImpressed(adInfo: TUAdInfo?)
    }

    /**
     * Interface to update ad infos
     */
    interface IAdSourceInfoUpdate {
        fun addAdSourceData(adSourceData: OnlinePlcInfo.AdSourceData)
        fun flushAdSourceInfo()
        /**
         * Passing null removes the listener, and later flushes then discard the collected data.
         */
        fun setUpdateListener(adUpdateListener: IAdSourceInfoUpdateListener?)
    }

    /**
     * Interface to transfer callback of show
     */
    interface IAdImpressCallbackTransfer {
        fun registerCallback(adSourceId: String, adImpressCallback: IAdImpressCallback)
        fun notifyImpress(adSourceId: String, adInfo: TUAdInfo?)
        fun unregisterCallback(adSourceId: String): Boolean
        fun clearCallbacks()
    }
}
