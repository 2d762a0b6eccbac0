package com.torvolia.debug.view.bean

import android.view.View

/**
 * 默认折叠标题数据
 * The arrow is hidden unless set otherwise.
 */
class FoldTitleViewBean : BaseTitleViewBean() {
    var arrowVisibility: Int = View.GONE
}
