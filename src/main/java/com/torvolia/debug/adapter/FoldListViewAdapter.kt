/*
 * Wraps a FoldListAdapter around the given ListView and attaches it with the supplied data at
 * construction. reset clears the data and listener and reattaches the adapter, while refresh
 * redraws the rows.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.widget.ListView
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.view.listener.FoldItemViewClickListener

internal class FoldListViewAdapter(
    context: Context,
    val listView: ListView?,
    val foldListDataList: List<FoldListData>
) {

    private val adapter by lazy {
        FoldListAdapter(context)
    }

    init {
        adapter.dataList = foldListDataList
        listView?.adapter = adapter
    }

    fun setItemClickListener(clickListener: FoldItemViewClickListener) {
        adapter.setItemClickListener(clickListener)
    }

    fun reset() {
        adapter.dataList = emptyList()
        adapter.setItemClickListener(null)
        // Reassigning the adapter makes the ListView rebuild its rows from the now empty data.
        listView?.adapter = adapter
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }
}
