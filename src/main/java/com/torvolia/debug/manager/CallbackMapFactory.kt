/*
 * Lazy initializer for the impression callback map: an empty LinkedHashMap that keeps insertion
 * order.
 */
package com.torvolia.debug.manager

internal object CallbackMapFactory : Function0<MutableMap<String, AdInterface.IAdImpressCallback>> {
    override fun invoke(): MutableMap<String, AdInterface.IAdImpressCallback> {
        return LinkedHashMap()
    }
}
