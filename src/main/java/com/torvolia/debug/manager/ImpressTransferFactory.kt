/*
 * Lazy initializer creating the one AdImpressCallbackTransfer behind DebuggerAdHelper.
 */
package com.torvolia.debug.manager

internal object ImpressTransferFactory : Function0<AdImpressCallbackTransfer> {
    override fun invoke(): AdImpressCallbackTransfer = AdImpressCallbackTransfer()
}
