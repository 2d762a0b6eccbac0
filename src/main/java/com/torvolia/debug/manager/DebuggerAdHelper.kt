/*
 * Single shared facade for both ad interfaces. Each call is delegated to one lazily created
 * AdSourceInfoUpdateImpl or one AdImpressCallbackTransfer. As a result, every caller shares the
 * same ad source list, the same update listener and the same callback map. Each delegate is built
 * only when a method of its group is first called.
 */
package com.torvolia.debug.manager

import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.bean.OnlinePlcInfo

object DebuggerAdHelper : AdInterface.IAdSourceInfoUpdate, AdInterface.IAdImpressCallbackTransfer {

    /**
     * Backs addAdSourceData, flushAdSourceInfo and setUpdateListener.
     */
    private val sourceUpdateLazy = lazy(SourceUpdateFactory)
    /**
     * Backs registerCallback, notifyImpress, unregisterCallback and clearCallbacks.
     */
    private val impressTransferLazy = lazy(ImpressTransferFactory)

    private fun getSourceUpdate(): AdInterface.IAdSourceInfoUpdate = sourceUpdateLazy.value
    private fun getImpressTransfer(): AdInterface.IAdImpressCallbackTransfer = impressTransferLazy.value

    override fun addAdSourceData(adSourceData: OnlinePlcInfo.AdSourceData) {
        getSourceUpdate().addAdSourceData(adSourceData)
    }

    /**
     * The listener receives a copy of the collected data, and the list is cleared afterwards, even
     * when no listener is set.
     */
    override fun flushAdSourceInfo() {
        getSourceUpdate().flushAdSourceInfo()
    }

    /**
     * Passing null removes the listener; later flushes still clear the data.
     */
    override fun setUpdateListener(adUpdateListener: AdInterface.IAdSourceInfoUpdateListener?) {
        getSourceUpdate().setUpdateListener(adUpdateListener)
    }

    override fun registerCallback(
        adSourceId: String,
        adImpressCallback: AdInterface.IAdImpressCallback
    ) {
        getImpressTransfer().registerCallback(adSourceId, adImpressCallback)
    }

    override fun notifyImpress(
        adSourceId: String,
        adInfo: TUAdInfo?
    ) {
        getImpressTransfer().notifyImpress(adSourceId, adInfo)
    }

    /**
     * Returns true whether or not the id had a callback.
     */
    override fun unregisterCallback(adSourceId: String): Boolean {
        return getImpressTransfer().unregisterCallback(adSourceId)
    }

    override fun clearCallbacks() {
        getImpressTransfer().clearCallbacks()
    }
}
