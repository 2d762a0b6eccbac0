package com.torvolia.debug.bean

import android.view.View

/**
 * Color defaults are color resource ids, not ARGB values.
 */
data class FoldItemViewData(
    val rightIconResId: Int = 0,
    val subTitle: String = "",
    val subTitleColorInt: Int = android.R.color.black,
    val contentColorInt: Int = android.R.color.black,
    val titleColorInt: Int = android.R.color.black,
    val contentVisibility: Int = View.VISIBLE
)
