/*
 * Describes one selectable place-group entry in a debug popup, with its selection and
 * segment-separator state and its selected and unselected color resources.
 */
package com.torvolia.debug.bean

import androidx.annotation.ColorRes
import com.torvolia.debug.R

sealed class DebugPopWindowData {
    data class PlaceGroupData(
        val id: Int,
        val name: String,
        val isSelected: Boolean = false,
        val isSegment: Boolean = false,// “|”的显示与隐藏
        @ColorRes val selectedColorResId: Int = R.color.torvolia_debug_0D000000,
        @ColorRes val unselectColorResId: Int = R.color.torvolia_debug_F8F8F9,
    ) : DebugPopWindowData()
}
