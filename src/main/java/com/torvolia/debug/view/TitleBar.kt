package com.torvolia.debug.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvolia.debug.R

/**
 * 标题栏
 * Back button on the left, title in the middle, share button on the right (hidden by default).
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val backView: TextView?
    private val titleView: TextView?
    private val shareView: TextView?

    init {
        orientation = VERTICAL
        // A background given in XML is kept; otherwise the bar is white.
        if (background == null) {
            setBackgroundColor(Color.WHITE)
        }
        LayoutInflater.from(context).inflate(R.layout.torvolia_debug_view_title_bar, this, true)
        backView = findViewById<TextView>(R.id.torvolia_debug_tv_title_bar_back)
        titleView = findViewById<TextView>(R.id.torvolia_debug_tv_title_bar_title)
        shareView = findViewById<TextView>(R.id.torvolia_debug_tv_title_bar_share)
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        titleView?.text = title
    }

    /**
     * 是否显示分享按钮
     */
    fun setShareSupport(isSupportShare: Boolean) {
        shareView?.visibility = if (isSupportShare) View.VISIBLE else View.GONE
    }

    /**
     * 返回按钮点击
     */
    fun setOnBackListener(listener: (View) -> Unit) {
        backView?.setOnClickListener { view -> listener(view) }
    }

    /**
     * 分享按钮点击
     */
    fun setOnShareListener(listener: (View) -> Unit) {
        shareView?.setOnClickListener { view -> listener(view) }
    }
}
