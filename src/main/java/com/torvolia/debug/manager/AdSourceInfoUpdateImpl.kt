package com.torvolia.debug.manager

import com.torvolia.debug.bean.OnlinePlcInfo

/**
 * Impl class which supports ad source info update listener and data update.
 */
class AdSourceInfoUpdateImpl : AdInterface.IAdSourceInfoUpdate {

    private val adSourceDataLazy = lazy(SourceListFactory)
    private var updateListener: AdInterface.IAdSourceInfoUpdateListener? = null

    private fun getAdSourceData(): MutableList<OnlinePlcInfo.AdSourceData> = adSourceDataLazy.value

    /**
     * Passes a copy of all collected ad source data to the listener,
     * then clears the collected data.
     */
    override fun flushAdSourceInfo() {
        // The listener gets a copy, so the clear that follows does not empty the list it was
        // handed.
        val dataList = ArrayList<OnlinePlcInfo.AdSourceData>().also {
            it.addAll(getAdSourceData())
        }
        updateListener?.onAdSourceInfoUpdated(dataList)
        // Data is cleared even when no listener is set, so nothing is kept for a later flush.
        getAdSourceData().clear()
    }

    /**
     * Add ad source data to the list.
     */
    override fun addAdSourceData(adSourceData: OnlinePlcInfo.AdSourceData) {
        getAdSourceData().add(adSourceData)
    }

    /**
     * Set update listener
     */
    override fun setUpdateListener(adUpdateListener: AdInterface.IAdSourceInfoUpdateListener?) {
        updateListener = adUpdateListener
    }
}
