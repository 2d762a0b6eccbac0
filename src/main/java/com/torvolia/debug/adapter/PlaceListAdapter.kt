/*
 * Shows online place entries as rows with the place name and a formatted source id. Each row is
 * wrapped in a vertical LinearLayout so a divider can be added under it. A tap passes both the
 * wrapper row and its PlcData to the callback set through setClickCallback. Rows are recycled via
 * a holder in the view tag, and the divider is corrected on each bind because a recycled row may
 * move to or from the last position.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.dpToPx
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.FoldDividerView

internal class PlaceListAdapter(
    val context: Context,
    val placeDataList: List<OnlinePlcInfo.PlcData>
) : BaseAdapter() {
    private var clickCallback: ((rowView: View, plcData: OnlinePlcInfo.PlcData) -> Unit)? = null


    override fun getCount(): Int = placeDataList.size

    override fun getItem(position: Int): Any = placeDataList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val plcData = getItem(position) as OnlinePlcInfo.PlcData
        DebugLog.d(DebugLog.ONLINE_TAG, "getView() >>> position: $position, plcData: $plcData, convertView: $convertView")
        val view: View
        val viewHolder: PlaceViewHolder?
        if (convertView == null) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.torvolia_debug_item_left_title, parent, false)
            val title = itemView.findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title)
            val subTitle = itemView.findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_sub_title)
            // The wrapper holds the inflated item as child 0. The divider, when present, is child
            // 1, and the divider logic below depends on that order.
            view = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(itemView)
            }
            viewHolder = PlaceViewHolder().apply {
                this.title = title
                this.subTitle = subTitle
            }
            view.tag = viewHolder
        } else {
            view = convertView
            // A recycled view whose tag is not this holder gives null, so the text update is
            // skipped, but click and divider handling still run.
            viewHolder = view.tag as? PlaceViewHolder
        }
        viewHolder?.title?.text = plcData.name
        viewHolder?.subTitle?.text = getStringRes(R.string.torvolia_debug_ol_ad_source_id_show, plcData.id)
        view.setOnClickListener {
            onItemClick(view, plcData, it)
        }
        // The last row has no divider below it; every other row gets one
        if (view is ViewGroup){
            if (position == placeDataList.size - 1){
                // For example, a row built at position 2 with a divider and later reused as the
                // last of 4 rows loses its child 1 here.
                if (view.childCount > 1) {
                    val childAt = view.getChildAt(1)
                    if (childAt is FoldDividerView) {
                        view.removeView(childAt)
                    }
                }
            } else if (view.childCount == 1){
                view.addView(
                    FoldDividerView(context), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1f.dpToPx()
                    ).apply {
                        gravity = Gravity.BOTTOM
                    })
            }
        }
        return view
    }

    fun setClickCallback(clickCallback: (rowView: View, plcData: OnlinePlcInfo.PlcData) -> Unit) {
        this.clickCallback = clickCallback
    }

    private fun onItemClick(rowView: View, plcData: OnlinePlcInfo.PlcData, view: View) {
        clickCallback?.invoke(rowView, plcData)
    }

    inner class PlaceViewHolder {
        var title: TextView? = null
        var subTitle: TextView? = null
    }
}
