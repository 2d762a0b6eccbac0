/*
 * A FrameLayout title view driven by a bean: setTitleViewBean stores the bean, and initView
 * inflates the bean's layoutId into this view. Subclasses read the bean through
 * getBaseTitleViewBean. The bean has to be set before initView, otherwise nothing is inflated.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.bean.BaseTitleViewBean
import com.torvolia.debug.view.interfaces.IBaseTitleView

/**
 * 基础标题类型折叠组件
 **/
abstract class BaseFoldTitleView<VB : BaseTitleViewBean> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
), IBaseTitleView<VB> {

    private var titleViewBean: VB? = null

    protected fun getBaseTitleViewBean(): VB? = titleViewBean

    protected fun setBaseTitleViewBean(titleViewBean: VB?) {
        this.titleViewBean = titleViewBean
    }

    override fun initView() {
        DebugLog.d(
            DebugLog.ONLINE_TAG,
            "BaseFoldTitleView.initView() >>> $titleViewBean"
        )
        val layoutId = titleViewBean?.layoutId
        // A null bean, a null layoutId, or a layoutId of zero or below skips inflation and leaves
        // the view empty.
        if (layoutId != null && layoutId > 0) {
            LayoutInflater.from(context)
                .inflate(layoutId, this, true)
        }
    }

    override fun setTitleViewBean(titleViewBean: VB) {
        this.titleViewBean = titleViewBean
    }
}
