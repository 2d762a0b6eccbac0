/*
 * Load-lifecycle states of a debug ad with display labels; IDLE has an empty label.
 */
package com.torvolia.debug.bean

enum class AdLoadStatus(val value: String) {
    IDLE(""),
    START_BIDDING("StartBidding"),
    BIDDING_SUCCESS("BiddingSuccess"),
    BIDDING_FAILED("BiddingFailed"),
    LOADING("Loading"),
    LOAD_SUCCEED("Loaded"),
    LOAD_FAILED("LoadFailed"),
    IMPRESSED("Impressed"),
    CLICKED("Clicked"),
}
