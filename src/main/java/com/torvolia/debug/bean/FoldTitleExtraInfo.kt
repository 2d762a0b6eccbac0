/*
 * Holds the text slots and icon resource id for a fold list header.
 */
package com.torvolia.debug.bean

data class FoldTitleExtraInfo(
    val rightTopText: String = "",
    val rightBottomText: String = "",
    val leftBottomText: String = "",
    val middleText: String = "",
    val rightIconResId: Int = 0
)
