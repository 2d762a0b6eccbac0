package com.torvolia.debug.util

object DebugPrintLogUIHelper {
    /**
     * Held until replaced or cleared with setCallback(null); with none set, messages are dropped.
     */
    private var callback: ((String) -> Unit)? = null

    fun setCallback(callback: ((String) -> Unit)?) {
        this.callback = callback
    }

    fun emitMessage(msg: String) {
        callback?.invoke(msg)
    }
}
