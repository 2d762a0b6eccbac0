/*
 * A four-element fold title. initView calls the base inflation first, then fills the title, two
 * bottom texts and an optional right icon from the bean. setOnClickListener wraps the caller's
 * listener so each click first turns the right icon between 0 and -90 degrees, then passes the
 * click on.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.util.rotateView
import com.torvolia.debug.view.bean.FourElementTitleViewBean

class FoldFourElementTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFoldTitleView<FourElementTitleViewBean>(
    context, attrs, defStyleAttr
) {

    override fun initView() {
        // Must run first: the views looked up below exist only after the base class inflates the
        // bean's layout.
        super.initView()

        val leftTopText: TextView? = findViewById(R.id.torvolia_debug_tv_item_fold_title_left)
        leftTopText?.text = getBaseTitleViewBean()?.title
        val leftBottomText: TextView? = findViewById(R.id.torvolia_debug_tv_left_bottom)
        leftBottomText?.text = getBaseTitleViewBean()?.leftBottomText
        val middleBottomText: TextView? = findViewById(R.id.torvolia_debug_tv_middle_bottom)
        middleBottomText?.text = getBaseTitleViewBean()?.middleBottomText
        // A missing or non-positive icon resource keeps the image set in the layout.
        if ((getBaseTitleViewBean()?.rightMiddleIconRes ?: 0) > 0) {
            findViewById<ImageView?>(R.id.torvolia_debug_iv_right_middle)?.setImageResource(
                getBaseTitleViewBean()?.rightMiddleIconRes ?: 0
            )
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val imageView = findViewById<ImageView?>(R.id.torvolia_debug_iv_right_middle)
                // 图标在0度与-90度之间旋转切换
                imageView?.let {
                    // At rotation 0 it passes 0→-90 to rotateView. Any other value, such as -90,
                    // passes -90→0.
                    if (it.rotation == 0f) {
                        it.rotateView(floatArrayOf(0F, -90F))
                    } else {
                        it.rotateView(floatArrayOf(-90F, 0F))
                    }
                }
                // A null listener still gets the icon rotation, because the wrapper is always
                // installed.
                listener?.onClick(v)
            }
        })
    }
}
