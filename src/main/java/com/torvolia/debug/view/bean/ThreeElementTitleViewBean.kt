package com.torvolia.debug.view.bean

/**
 * 三要素标题数据
 * An empty text hides its line.
 */
class ThreeElementTitleViewBean : BaseTitleViewBean() {
    var rightTopText: String = ""
    var rightBottomText: String = ""
}
