/*
 * Lazy initializer creating the one AdSourceInfoUpdateImpl behind DebuggerAdHelper.
 */
package com.torvolia.debug.manager

internal object SourceUpdateFactory : Function0<AdSourceInfoUpdateImpl> {
    override fun invoke(): AdSourceInfoUpdateImpl = AdSourceInfoUpdateImpl()
}
