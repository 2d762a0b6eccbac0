/*
 * Backs a ListView where each row is a FoldListView showing one FoldListData entry. Rows are
 * created once and then recycled through a holder stored in the view tag. Every row forwards its
 * clicks and long clicks to whatever listener the adapter holds at that moment. Assigning dataList
 * is a plain field write, so the list only redraws after notifyDataSetChanged.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.FoldListView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

internal class FoldListAdapter(val context: Context) : BaseAdapter() {
    var dataList: List<FoldListData> = emptyList()
    private var itemClickListener: FoldItemViewClickListener? = null

    override fun getCount(): Int = dataList.size


    override fun getItem(position: Int): FoldListData = dataList[position]


    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        DebugLog.d(TAG, "getView() >>> position: $position, convertView: $convertView")
        val view: View
        val viewHolder: BasicItemViewHolder?
        if (convertView == null) {
            val foldListView = FoldListView(context)
            view = foldListView
            // The listener reads itemClickListener at click time instead of capturing it, so
            // setItemClickListener can replace it after rows already exist.
            foldListView.setOnItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, foldItem: FoldItem?) {
                    itemClickListener?.onItemClick(view, foldItem)
                }

                override fun onItemLongClick(view: View?, foldItem: FoldItem?): Boolean {
                    // With no listener set, a long click reports false, which leaves it
                    // unconsumed.
                    return itemClickListener?.onItemLongClick(view, foldItem) ?: false
                }
            })
            viewHolder = BasicItemViewHolder()
            viewHolder.foldListView = foldListView
            foldListView.tag = viewHolder
        } else {
            view = convertView
            // A recycled view without this holder type gives null, and the row is then returned
            // without the new data bound.
            viewHolder = view.tag as? BasicItemViewHolder
        }
        val foldListData = getItem(position)
        viewHolder?.foldListView?.setFoldListDataAndInitView(foldListData)
        return view
    }

    fun setItemClickListener(listener: FoldItemViewClickListener?) {
        itemClickListener = listener
    }

    inner class BasicItemViewHolder {
        var foldListView: FoldListView? = null
    }

    companion object {
      private const val TAG = "FoldListAdapter"
    }
}
