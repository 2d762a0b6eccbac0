/*
 * Lazy initializer that returns the shared CoreDebuggerManager instance to DebugSdkBridge.
 */
package com.torvolia.debug.manager

import com.torvolia.core.debugger.CoreDebuggerManager

internal object CoreManagerFactory : Function0<CoreDebuggerManager> {
    override fun invoke(): CoreDebuggerManager = CoreDebuggerManager.getInstance()
}
