package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 拦截子视图触摸事件的FrameLayout
 * Children (e.g. a CheckBox) never receive touches, so they never toggle themselves. A tap goes to
 * this frame's own click listener; without one the frame is not clickable, its onTouchEvent returns
 * false and the tap reaches the parent instead.
 */
class InterceptTouchEventFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
