/*
 * Holds styling for one row, with colours defaulting to black and content shown by default.
 */
package com.torvolia.debug.bean

import android.view.View

data class FoldItemViewData(
    val rightIconResId: Int = 0,
    val subTitle: String = "",
    val subTitleColorResId: Int = android.R.color.black,
    val contentColorResId: Int = android.R.color.black,
    val titleColorResId: Int = android.R.color.black,
    val contentVisibility: Int = View.VISIBLE
)
