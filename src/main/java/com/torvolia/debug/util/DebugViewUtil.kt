/*
 * Kotlin extensions that style TextViews, toggle View visibility and set solid GradientDrawable
 * backgrounds whose corner sizes go through dpToPxFloat.
 */
package com.torvolia.debug.util

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView

fun TextView.setTextStyle(
    textSizeSp: Float = 15f,
    color: Int = Color.parseColor("#666666"),
    isBold: Boolean = false
) {
    // Size is in sp; when isBold is false the current typeface is left untouched rather than
    // reset.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    setTextColor(color)
    if (isBold) {
        setTypeface(null, Typeface.BOLD)
    }
}

fun View.hide() {
    // GONE also frees the view's layout space, unlike INVISIBLE.
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setRoundedBackground(color: Int, cornerSize: Float, shape: Int = GradientDrawable.RECTANGLE) {
    background = GradientDrawable().apply {
        setShape(shape)
        setColor(color)
        setCornerRadius(cornerSize.dpToPxFloat())
    }
}

fun View.setBackgroundCorners(
    color: Int,
    leftTopCorner: Float,
    rightTopCorner: Float,
    leftBottomCorner: Float,
    rightBottomCorner: Float,
    shape: Int = GradientDrawable.RECTANGLE
) {
    background = GradientDrawable().apply {
        setShape(shape)
        setColor(color)
        // GradientDrawable expects x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so the two bottom corners appear swapped relative to the
        // parameter order.
        setCornerRadii(
            floatArrayOf(
                leftTopCorner.dpToPxFloat(), leftTopCorner.dpToPxFloat(),
                rightTopCorner.dpToPxFloat(), rightTopCorner.dpToPxFloat(),
                rightBottomCorner.dpToPxFloat(), rightBottomCorner.dpToPxFloat(),
                leftBottomCorner.dpToPxFloat(), leftBottomCorner.dpToPxFloat()
            )
        )
    }
}
