package com.torvolia.debug.bean

/**
 * Picks the item view FoldListView builds for a row.
 */
enum class FoldItemType {
    BASIC_INFO,
    BASIC_INFO_SUB,
    INTEGRATE_STATUS,
    DEBUGGER_INFO,
    LEFT_TITLE_RIGHT_ICON,
    AD_SOURCE_INFO,
    PLACE_LIST_INFO,
    PLACE_GROUP_INFO
}
