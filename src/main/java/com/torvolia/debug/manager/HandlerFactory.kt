/*
 * Lazy initializer creating a Handler on the main looper for DebugTaskManager.
 */
package com.torvolia.debug.manager

import android.os.Handler
import android.os.Looper

internal object HandlerFactory : Function0<Handler> {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
