/*
 * Binds a row with a title, an optional subtitle and an optional right icon. initData stores the
 * item as foldItemData and then sets each part, hiding the subtitle or the icon when there is
 * nothing to show.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem

/**
 * 左侧标题（及副标题）、右侧图标的列表项
 */
internal class LeftTitleRightIconFoldItemView(context: Context) : FoldItemView(
    context, null, 0
) {

    private val titleText: TextView? =
        findViewById(R.id.torvolia_debug_tv_item_fold_title)
    private val subTitleText: TextView? =
        findViewById(R.id.torvolia_debug_tv_item_fold_sub_title)
    private val rightIcon: ImageView? =
        findViewById(R.id.torvolia_debug_iv_right_icon)

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_left_title
    }

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        // 标题
        titleText?.text = foldItem.title
        // 副标题: the view data's subtitle, else the item's content; hidden when both are empty.
        val subTitle = foldItem.viewData?.subTitle?.takeIf { it.isNotEmpty() } ?: foldItem.content
        subTitleText?.text = subTitle
        // Example: a viewData subtitle of "" with content "abc" shows "abc"; when both are empty,
        // the line is set to GONE.
        subTitleText?.visibility = if (subTitle.isEmpty()) View.GONE else View.VISIBLE
        // 右侧图标: hidden when no icon is given.
        val rightIconResId = foldItem.viewData?.rightIconResId ?: 0
        // Visibility is set in both branches, so binding an item without an icon after one with an
        // icon hides the old image.
        if (rightIconResId != 0) {
            rightIcon?.setImageResource(rightIconResId)
            rightIcon?.visibility = View.VISIBLE
        } else {
            rightIcon?.visibility = View.GONE
        }
    }
}
