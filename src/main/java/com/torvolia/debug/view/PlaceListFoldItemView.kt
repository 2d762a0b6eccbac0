package com.torvolia.debug.view

import android.content.Context
import android.widget.LinearLayout
import com.torvolia.debug.R
import com.torvolia.debug.adapter.PlaceListAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * 在线广告位列表项
 * Lists the item's placements, one PlaceListAdapter row each. A tap on a placement reaches the
 * click listener as a PLACE_LIST_INFO item carrying that placement; the item itself takes no tap.
 */
internal class PlaceListFoldItemView(context: Context) : FoldItemView(
    context, null, 0
) {

    private val placeListContainer: LinearLayout? =
        findViewById(R.id.torvolia_debug_ll_place_list)

    /**
     * Kept here because setClickListener may come before initData; read at click time.
     */
    private var clickListener: FoldItemViewClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_place_list
    }

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        val container = placeListContainer ?: return
        // Rebuilt from scratch on every call.
        container.removeAllViews()
        val adapter = PlaceListAdapter(context, foldItem.plcInfo?.plcDataList ?: emptyList())
        adapter.setClickCallback { view, plcData ->
            clickListener?.onItemClick(
                view,
                FoldItem(
                    type = FoldItemType.PLACE_LIST_INFO,
                    plcInfo = OnlinePlcInfo.PlcViewData(plcData = plcData)
                )
            )
        }
        for (i in 0 until adapter.count) {
            container.addView(
                adapter.getView(i, null, container),
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    override fun setClickListener(clickListener: FoldItemViewClickListener) {
        this.clickListener = clickListener
    }
}
