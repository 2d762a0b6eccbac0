/*
 * A full-width divider line. Its height is in pixels and defaults to 1dp converted. Its colour
 * comes from the given colour resource, and both are applied once at construction.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.torvolia.debug.R
import com.torvolia.debug.util.dpToPx

class FoldDividerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    height: Int = 1F.dpToPx(),
    bgColorResId: Int = R.color.torvolia_debug_369E9E9E,
) : View(context, attributeSet, defStyleAttr) {

    init {
        setBackgroundColor(
            context.resources.getColor(bgColorResId)
        )
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height
        )
    }
}
