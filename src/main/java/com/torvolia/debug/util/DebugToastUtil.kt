/*
 * Shows a toast, short and centered by default, built on the context from getSdkContext.
 */
package com.torvolia.debug.util

import android.view.Gravity
import android.widget.Toast

/**
 * debug toast util.
 */
class DebugToastUtil {
    companion object {
        fun showToast(msg: String?, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
            // Null or empty text shows nothing.
            if (msg.isNullOrEmpty()) return
            val toast = Toast.makeText(getSdkContext(), msg, duration)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }
}
