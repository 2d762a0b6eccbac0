/*
 * Holds one optional status callback in a process-wide object; setCallback replaces or clears it,
 * and dispatch forwards events to it or drops them when none is set.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.bean.AdLoadStatus

internal object OnlineAdStatusDispatcher {
    private var callback: ((TUAdInfo?, AdLoadStatus) -> Unit)? = null

    fun setCallback(callback: ((TUAdInfo?, AdLoadStatus) -> Unit)?) {
        this.callback = callback
    }

    fun dispatch(adInfo: TUAdInfo?, loadStatus: AdLoadStatus) {
        this.callback?.invoke(adInfo, loadStatus)
    }


}
