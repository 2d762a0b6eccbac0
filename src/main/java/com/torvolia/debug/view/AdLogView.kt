/*
 * A scrollable log pane: appendLog adds each message as a new line and scrolls so the newest line
 * stays in view, and clearLog resets both text and scroll. While a finger is down or moving, the
 * touch listener asks the parent not to intercept, so a scrolling container around it does not
 * take the drag.
 */
package com.torvolia.debug.view

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.util.setRoundedBackground

/**
 * 广告日志视图
 **/
class AdLogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        movementMethod = ScrollingMovementMethod.getInstance()
        // 注册滑动拦截事件，解决滑动冲突
        setOnTouchListener { v, event -> handleTouchIntercept(v, event) }
        setRoundedBackground(context.resources.getColor(R.color.torvolia_debug_EAEAEA), 6F)
    }

    /**
     * Always returns false, so the TextView's own touch handling and scrolling still run after the
     * parent request.
     */
    private val handleTouchIntercept: (View, MotionEvent) -> Boolean = { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> v.parent.requestDisallowInterceptTouchEvent(
                true
            )

            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
        }
        false
    }

    /**
     * 添加日志
     */
    fun appendLog(msg: String) {
        text = StringBuffer().append(text.toString()).append(msg).append("\n").toString()
        // 内容超出视图高度时滚动到最底部
        if (lineCount * lineHeight > height) {
            // Scrolls the overflow out of view: 10 lines of 40px in a 300px view gives 400 > 300,
            // so it scrolls to y = 100.
            scrollTo(0, lineCount * lineHeight - height)
        }
    }

    /**
     * 清空日志
     */
    fun clearLog() {
        scrollTo(0, 0)
        text = ""
    }
}
