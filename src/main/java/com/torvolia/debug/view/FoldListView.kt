/*
 * Builds a vertical list with an optional title view on top and a nested container of item views
 * separated by dividers. setFoldListDataAndInitView rebuilds everything. The title type decides
 * which title view is used and whether clicking it calls toggleFold, which hides or shows the item
 * container. Item clicks go to itemClickListener, which is read at click time, so the listener can
 * be set before or after building. updateItems rebinds existing item views in place. enableFold is
 * read only while the title is built, so set it before setFoldListDataAndInitView.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.FoldTitleType
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.hide
import com.torvolia.debug.util.show
import com.torvolia.debug.view.bean.BaseTitleViewBean
import com.torvolia.debug.view.bean.FoldTitleViewBean
import com.torvolia.debug.view.bean.FourElementTitleViewBean
import com.torvolia.debug.view.bean.ThreeElementTitleViewBean
import com.torvolia.debug.view.interfaces.IBaseTitleView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * 折叠列表视图
 * 支持多种样式的标题和列表项
 */
class FoldListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Tracks whether the item container is showing, and toggleFold flips it. It is reset to true
     * on every rebuild because the new container starts visible.
     */
    private var expanded = true
    private var itemContainer: LinearLayout? = null
    private var dividerView: FoldDividerView? = null
    private var itemClickListener: FoldItemViewClickListener? = null

    /**
     * 是否可折叠
     */
    var enableFold = true

    init {
        orientation = VERTICAL
    }

    /**
     * 折叠列表
     */
    private fun collapse() {
        // The container is hidden before expanded is cleared, so the flag always names the state
        // that was just applied.
        itemContainer?.hide()
        dividerView?.hide()
        expanded = false
    }

    /**
     * 展开折叠列表
     */
    private fun expand() {
        dividerView?.show()
        itemContainer?.show()
        expanded = true
    }

    /**
     * 切换折叠状态
     */
    private fun toggleFold() {
        if (expanded) {
            collapse()
        } else {
            expand()
        }
    }

    /**
     * 销毁视图
     */
    fun destroy() {
        // After this, the item wrappers created in createItemView find itemClickListener null, so
        // clicks on any still-held item views do nothing and long clicks return false.
        itemContainer?.removeAllViews()
        removeAllViews()
        itemClickListener = null
    }

    /**
     * 设置折叠列表数据并初始化视图
     */
    fun setFoldListDataAndInitView(foldListData: FoldListData) {
        // Old title and item views are dropped before the new data is laid out.
        removeAllViews()
        expanded = true

        // 添加标题
        if (foldListData.title.isNotEmpty()) {
            addTitle(context, foldListData)
        }

        // 添加列表项
        if (foldListData.itemList.isNotEmpty()) {
            itemContainer = LinearLayout(context).apply {
                orientation = VERTICAL
            }

            // Dividers go only between items. For three items the container holds item, divider,
            // item, divider, item, which is five children, and no divider follows index 2.
            foldListData.itemList.forEachIndexed { index, item ->
                itemContainer?.addView(
                    createItemView(item),
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                DebugLog.v("FoldListView", "setFoldListDataAndInitView() >>> index: $index, " +
                        "size: ${foldListData.itemList.size}")

                // 添加分割线
                if (index != foldListData.itemList.size - 1) {
                    itemContainer?.addView(FoldDividerView(context))
                }
            }

            addView(
                itemContainer,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            DebugLog.v("FoldListView", "foldListData.itemList.size: ${foldListData.itemList.size}")
        }
    }

    /**
     * 设置列表项点击监听器
     */
    fun setOnItemClickListener(foldItemViewClickListener: FoldItemViewClickListener) {
        itemClickListener = foldItemViewClickListener
    }

    /**
     * 更新列表项数据
     */
    fun updateItems(foldItemList: List<FoldItem>) {
        // The count includes divider views. The cast below skips them, so three items give five
        // iterations with two of them skipped.
        val itemCount = itemContainer?.childCount ?: 0
        if (itemCount <= 0) {
            return
        }

        for (i in 0 until itemCount) {
            val itemView = itemContainer?.getChildAt(i) as? FoldItemView ?: continue
            // Views are matched to new data by adSourceId, with a view that has no data
            // matching 0. The first match wins, so later entries with the same id are never
            // applied. Views with no match keep their old data.
            val index = foldItemList.indexOfFirst { foldItemData ->
                foldItemData.adSourceId == (itemView.foldItem?.adSourceId ?: 0)
            }
            if (index != -1) {
                // initData replaces the view's text and stored item, while the click listener set
                // when the view was created stays in place.
                itemView.initData(foldItemList[index])
            }
        }
    }

    /**
     * 添加标题
     */
    private fun addTitle(context: Context, foldListData: FoldListData) {
        // The title is added before the item container, so it is the first child. A null result
        // from an unhandled type adds nothing.
        val titleView = createTitleView(context, foldListData)
        (titleView as? View)?.let { addView(it) }
    }

    /**
     * 获取折叠标题视图
     */
    private fun createTitleView(
        context: Context,
        foldListData: FoldListData
    ): IBaseTitleView<out BaseTitleViewBean>? {
        return when (foldListData.type) {
            FoldTitleType.FOLD_ARROW -> {
                FoldTitleView(context).apply {
                    val titleViewBean = FoldTitleViewBean().apply {
                        layoutId = R.layout.torvolia_debug_item_fold_title
                        title = foldListData.title
                        // The arrow shows only when titleShowArrow is set and there is at least
                        // one item to fold.
                        arrowVisibility = if (foldListData.titleShowArrow &&
                            foldListData.itemList.isNotEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    // initView reads the bean, so the bean must be set first.
                    setTitleViewBean(titleViewBean)
                    initView()

                    if (enableFold) {
                        // FoldTitleView wraps this listener so that the arrow rotates before
                        // toggleFold runs.
                        setOnClickListener { toggleFold() }
                    }
                }
            }

            // This title gets no click handler, so a three-element list cannot be folded.
            FoldTitleType.THREE_ELEMENT -> {
                FoldThreeElementTitleView(context).apply {
                    val titleViewBean = ThreeElementTitleViewBean().apply {
                        title = foldListData.title
                        layoutId = R.layout.torvolia_debug_item_fold_title_three_elements
                        rightTopText = foldListData.extraTitleInfo?.rightTopText ?: ""
                        rightBottomText = foldListData.extraTitleInfo?.rightBottomText ?: ""
                    }
                    setTitleViewBean(titleViewBean)
                    initView()
                }
            }

            FoldTitleType.FOUR_ELEMENT -> {
                FoldFourElementTitleView(context).apply {
                    val titleViewBean = FourElementTitleViewBean().apply {
                        title = foldListData.title
                        layoutId = R.layout.torvolia_debug_item_fold_title_four_elements
                        leftBottomText = foldListData.extraTitleInfo?.leftBottomText ?: ""
                        middleBottomText = foldListData.extraTitleInfo?.middleText ?: ""
                        // Without extra info the icon resource is 0.
                        rightMiddleIconRes = foldListData.extraTitleInfo?.rightIconResId ?: 0
                    }
                    setTitleViewBean(titleViewBean)
                    initView()

                    if (enableFold) {
                        setOnClickListener { toggleFold() }
                    }
                }
            }

            else -> null
        }
    }

    /**
     * 使用工厂模式创建折叠列表项视图
     */
    private fun createItemView(foldItem: FoldItem): FoldItemView {
        // Any type not listed here falls back to the plain FoldItemView.
        val itemView = when (foldItem.type) {
            FoldItemType.INTEGRATE_STATUS -> IntegrateStatusFoldItemView(context)
            FoldItemType.DEBUGGER_INFO -> DebuggerInfoFoldItemView(context)
            FoldItemType.BASIC_INFO_SUB -> BasicInfoSubFoldItemView(context)
            FoldItemType.LEFT_TITLE_RIGHT_ICON -> LeftTitleRightIconFoldItemView(context)
            FoldItemType.AD_SOURCE_INFO -> AdSourceInfoFoldItemView(context)
            FoldItemType.PLACE_LIST_INFO -> PlaceListFoldItemView(context)
            FoldItemType.PLACE_GROUP_INFO -> PlaceGroupFoldItemView(context)
            else -> FoldItemView(context)
        }

        // The listener is attached before initData, and the wrapper forwards to whatever
        // itemClickListener holds at the time of the click.
        itemView.setClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, foldItem: FoldItem?) {
                itemClickListener?.onItemClick(view, foldItem)
            }

            override fun onItemLongClick(view: View?, foldItem: FoldItem?): Boolean {
                // Without a listener the long press is reported as not consumed.
                return itemClickListener?.onItemLongClick(view, foldItem) ?: false
            }
        })

        itemView.initData(foldItem)
        return itemView
    }
}
