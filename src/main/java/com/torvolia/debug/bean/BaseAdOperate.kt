/*
 * Holds the listener for subclasses, read through getAdListener; release does nothing by default.
 */
package com.torvolia.debug.bean

abstract class BaseAdOperate : IAdOperate {
    private var adListener: IAdListener? = null

    override fun setAdListener(adListener: IAdListener) {
        this.adListener = adListener
    }

    protected fun getAdListener(): IAdListener? {
        return adListener
    }

    override fun release() {

    }

}
