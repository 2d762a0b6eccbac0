/*
 * Shows a title text and an optional arrow from a FoldTitleViewBean. Every click listener set on
 * it is wrapped so that the arrow turns first and the caller's listener runs after.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.util.rotateView
import com.torvolia.debug.view.bean.FoldTitleViewBean

/**
 * 默认折叠标题视图
 */
class FoldTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFoldTitleView<FoldTitleViewBean>(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null
    private var arrowView: ImageView? = null

    override fun initView() {
        super.initView()
        titleView = findViewById(R.id.torvolia_debug_tv_item_fold_title)
        arrowView = findViewById(R.id.torvolia_debug_iv_arrow)
        titleView?.text = getBaseTitleViewBean()?.title ?: ""
        // With no bean, the arrow defaults to GONE.
        arrowView?.visibility = getBaseTitleViewBean()?.arrowVisibility ?: View.GONE
    }

    /**
     * The arrow state is read from its current rotation. At 0 it turns from 0 to -90, and at any
     * other angle it turns from -90 back to 0.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener { view ->
            arrowView?.let {
                if (it.rotation == 0f) {
                    it.rotateView(floatArrayOf(0f, -90f))
                } else {
                    it.rotateView(floatArrayOf(-90f, 0f))
                }
            }
            // A null listener still rotates the arrow on each click but triggers nothing else.
            listener?.onClick(view)
        }
    }
}
