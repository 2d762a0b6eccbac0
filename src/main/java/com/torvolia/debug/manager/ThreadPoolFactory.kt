/*
 * Builds DebugTaskManager's pool with 5 core threads, a maximum of 15 and the default name prefix.
 */
package com.torvolia.debug.manager

internal object ThreadPoolFactory : Function0<DebugThreadPool> {
    override fun invoke(): DebugThreadPool = DebugThreadPool(5 , 15)
}
