package com.torvolia.debug.view.bean

/**
 * 折叠标题数据基类
 * A layoutId of 0 means no layout is inflated.
 */
open class BaseTitleViewBean {
    var layoutId: Int = 0
    var title: String = ""
}
