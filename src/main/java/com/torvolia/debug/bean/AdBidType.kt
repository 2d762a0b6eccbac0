/*
 * Bid types, each carrying its matching string label in value.
 */
package com.torvolia.debug.bean

enum class AdBidType(val value: String) {
    WF("WF"),
    C2S("C2S"),
    S2S("S2S")
}
