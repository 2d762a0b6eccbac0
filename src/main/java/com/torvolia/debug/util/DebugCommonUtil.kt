package com.torvolia.debug.util

import android.content.Context

class DebugCommonUtil {
    companion object {
        /**
         * Must be set before any getSdkContext() call, which force-unwraps it.
         */
        var context: Context? = null
    }
}
