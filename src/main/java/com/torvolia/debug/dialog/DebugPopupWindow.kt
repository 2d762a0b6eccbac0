/*
 * A PopupWindow that inflates the given layout as its content in the constructor and sizes it,
 * wrap content by default. It is focusable and closes on an outside touch. Thin wrappers show it
 * below an anchor and replace its background.
 */
package com.torvolia.debug.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class DebugPopupWindow(context: Context, layoutResId: Int, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) : PopupWindow(context) {

    init {
        // 设置PopupWindow的样式
        contentView = LayoutInflater.from(context).inflate(layoutResId, null)
        this.width = width
        this.height = height
        isFocusable = true // 设置此参数获得焦点
        isOutsideTouchable = true // 设置此参数允许点外部消失
        update()
        // The window starts with no background. showPlaceGroupPopup sets a transparent one
        // afterwards.
        setBackgroundDrawable(null)
    }

    /**
     * 在指定锚点下方显示弹窗
     *
     * @param anchorView 锚点视图
     * @param xOff X轴偏移量
     * @param yOff Y轴偏移量
     */
    fun showAtAnchor(anchorView: View, xOff: Int = 0, yOff: Int = 0) {
        showAsDropDown(anchorView, xOff, yOff)
    }

    /**
     * 设置背景
     *
     * @param drawable 背景图
     */
    fun applyBackground(drawable: Drawable?) {
        setBackgroundDrawable(drawable)
    }
}
