package com.torvolia.debug.view.bean

/**
 * 四要素标题数据
 * A rightMiddleIconRes of 0 keeps the layout's own icon.
 */
class FourElementTitleViewBean : BaseTitleViewBean() {
    var leftBottomText: String = ""
    var middleBottomText: String = ""
    var rightMiddleIconRes: Int = 0
}
