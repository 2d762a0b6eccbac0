package com.torvolia.debug.view.listener

import android.view.View
import com.torvolia.debug.bean.FoldItem

/**
 * 折叠列表项点击监听
 * Public like FoldItem, because the public FoldItemView.setClickListener and
 * FoldListView.setOnItemClickListener take it.
 */
interface FoldItemViewClickListener {

    /**
     * 列表项点击
     */
    fun onItemClick(view: View?, foldItem: FoldItem?)

    /**
     * 列表项长按
     * Returns whether the long click is consumed; by default it is not.
     */
    fun onItemLongClick(view: View?, foldItem: FoldItem?): Boolean = false
}
