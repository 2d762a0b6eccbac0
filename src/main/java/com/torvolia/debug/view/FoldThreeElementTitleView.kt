/*
 * Shows a left title and two stacked right-hand texts taken from a ThreeElementTitleViewBean. It
 * relies on setTitleViewBean having been called before initView. Each right-hand text is hidden as
 * GONE when its value is null or empty, so the layout shows only the texts that have content.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.view.bean.ThreeElementTitleViewBean

/**
 * 三要素标题视图
 * 显示标题和右侧上下文信息
 */
class FoldThreeElementTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFoldTitleView<ThreeElementTitleViewBean>(context, attrs, defStyleAttr) {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_left)?.apply {
            // With no bean, the title falls back to an empty string.
            text = getBaseTitleViewBean()?.title ?: ""
        }
        findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_right_top)?.let { topText ->
            topText.text = getBaseTitleViewBean()?.rightTopText ?: ""
            // Visibility is checked against the bean value itself, so both null and "" hide the
            // view, while text is still set to "".
            topText.visibility = if (getBaseTitleViewBean()?.rightTopText.isNullOrEmpty()) GONE else VISIBLE
        }
        findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_right_bottom)?.let { bottomText ->
            bottomText.text = getBaseTitleViewBean()?.rightBottomText ?: ""
            // Follows the same rule as the top text, so the bottom text is hidden when its value
            // is null or empty.
            bottomText.visibility = if (getBaseTitleViewBean()?.rightBottomText.isNullOrEmpty()) GONE else VISIBLE
        }
    }
}
