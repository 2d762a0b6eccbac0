package com.torvolia.debug.util

import java.lang.ref.WeakReference

object DebugPrintLogUIHelper {
    /**
     * Held weakly, so once the caller drops its lambda, messages are silently discarded.
     */
    private var callbackRef: WeakReference<(String) -> Unit>? = null

    fun setCallback(callback: (String) -> Unit) {
        callbackRef = WeakReference(callback)
    }

    fun emitMessage(msg: String) {
        callbackRef?.get()?.invoke(msg)
    }
}
