package com.torvolia.debug.view.interfaces

import com.torvolia.debug.view.bean.BaseTitleViewBean

/**
 * 折叠标题视图接口
 * setTitleViewBean is called before initView, which builds the view from the bean.
 */
interface IBaseTitleView<VB : BaseTitleViewBean> {

    /**
     * 初始化视图
     */
    fun initView()

    /**
     * 设置标题数据
     */
    fun setTitleViewBean(titleViewBean: VB)
}
