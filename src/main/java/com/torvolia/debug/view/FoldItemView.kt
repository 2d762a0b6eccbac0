/*
 * A base row view for the fold list. It inflates a layout, fills a title and a content text from a
 * FoldItem, and reports clicks and long clicks together with the bound item. Subclasses can swap
 * the layout through getLayoutId. initData looks up the two text views each time it runs and then
 * stores the item, so the click callbacks and the foldItem getter return the data bound most
 * recently.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * 折叠列表项基类视图
 * 提供折叠列表项的基本布局
 */
open class FoldItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Cloneable {

    private var titleView: TextView? = null
    private var contentView: TextView? = null
    /**
     * Stays null until the first initData call, so a click before that passes a null item to the
     * listener.
     */
    protected var foldItemData: FoldItem? = null

    val foldItem: FoldItem?
        get() = foldItemData

    init {
        val layoutInflater = LayoutInflater.from(context)
        // getLayoutId runs inside the base constructor, so an override runs before the subclass's
        // own properties are initialized and must not read them.
        layoutInflater.inflate(getLayoutId(), this, true)
    }

    /**
     * 绑定视图
     */
    private fun bindViews() {
        // When the layout lacks either id, findViewById returns null and the matching ?.let block
        // in initData is skipped.
        titleView = findViewById(R.id.torvolia_debug_tv_item_fold_title)
        contentView = findViewById(R.id.torvolia_debug_tv_item_fold_content)
    }

    /**
     * 获取布局ID
     * 子类可以重写此方法以使用自定义布局
     */
    protected open fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_fold_view
    }

    /**
     * 初始化数据
     */
    open fun initData(foldItem: FoldItem) {
        bindViews()

        // 设置标题
        titleView?.let { title ->
            title.text = foldItem.title
            // A missing viewData or a color id of 0 falls back to black; for example,
            // titleColorResId 0 gives android.R.color.black.
            val titleColor = foldItem.viewData?.titleColorResId
                ?.takeIf { it != 0 } ?: android.R.color.black
            title.setTextColor(resources.getColor(titleColor))
        }

        // 设置内容
        contentView?.let { content ->
            content.visibility = foldItem.viewData?.contentVisibility
                ?: View.VISIBLE
            // Text and color are set only for visible content, so hidden content keeps whatever
            // text it had before.
            if (content.visibility == View.VISIBLE) {
                content.text = foldItem.content.ifEmpty {
                    getStringRes(R.string.torvolia_debug_default_tip)
                }
                val contentColor = foldItem.viewData?.contentColorResId
                    ?.takeIf { it != 0 } ?: android.R.color.black
                content.setTextColor(resources.getColor(contentColor))
            }
        }

        this.foldItemData = foldItem
    }

    /**
     * 设置点击监听器
     * 长按时回调的视图为内容视图
     */
    open fun setClickListener(clickListener: FoldItemViewClickListener) {
        setOnClickListener { view ->
            clickListener.onItemClick(view, foldItemData)
        }
        setOnLongClickListener {
            // The long click reports the content view rather than the pressed view, and the
            // listener's Boolean decides whether the press is consumed.
            clickListener.onItemLongClick(contentView, foldItemData)
        }
    }

    public override fun clone(): Any {
        return super.clone()
    }
}
