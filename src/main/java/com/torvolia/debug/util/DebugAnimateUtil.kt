/*
 * Animates a view's rotation through the given degree values, and does nothing when the view is
 * null.
 */
package com.torvolia.debug.util

import android.animation.ObjectAnimator
import android.view.View

fun View?.rotateView(values: FloatArray, duration: Long = 500) {
    if (this == null) return
    val animator = ObjectAnimator.ofFloat(this, "rotation", *values)
    animator.duration = duration
    animator.start()
}
