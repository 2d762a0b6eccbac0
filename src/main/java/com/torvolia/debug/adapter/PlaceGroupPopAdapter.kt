/*
 * Lists place groups for a popup, one text row per PlaceGroupData, colored by its selection state
 * and given corner radii so the group reads as one rounded block. A tap on a row hands that row's
 * data to clickCallback, if one was given. Row views are reused through a holder kept in the view
 * tag.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebugPopWindowData
import com.torvolia.debug.util.setBackgroundCorners
import com.torvolia.debug.util.setRoundedBackground

internal class PlaceGroupPopAdapter(
    val context: Context,
    val placeGroupDataList: List<DebugPopWindowData.PlaceGroupData>,
    val clickCallback: ((placeGroupData: DebugPopWindowData.PlaceGroupData) -> Unit)? = null
) : BaseAdapter() {
    override fun getCount(): Int = placeGroupDataList.size

    override fun getItem(position: Int): Any = placeGroupDataList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: PlaceGroupViewHolder
        if (convertView == null) {
            view =
                LayoutInflater.from(context).inflate(R.layout.torvolia_debug_item_dialog_group_info, parent, false)
            val textView = view.findViewById<TextView>(R.id.torvolia_debug_tv_group_name)
            viewHolder = PlaceGroupViewHolder().apply { this.textView = textView }
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as PlaceGroupViewHolder
        }
        val placeGroupData = getItem(position) as DebugPopWindowData.PlaceGroupData
        viewHolder.textView?.text = placeGroupData.name
        // The listener is reattached on every bind, so a recycled row always reports the data of
        // its current position.
        view.setOnClickListener {
            onItemClick(placeGroupData, it)
        }
        val res = if (placeGroupData.isSelected) {
            placeGroupData.selectedColorResId
        } else placeGroupData.unselectColorResId

        // Only the first and last rows get a 6f radius. For example, with 3 rows, positions 0 and
        // 2 are rounded and position 1 stays square.
        val radius = if (position == 0 || position == placeGroupDataList.size - 1) 6f else 0f
        val color = context.resources.getColor(res)
        // With a single row, position 0 is also the last, so its branch uses setRoundedBackground
        // with one radius. Otherwise row 0 passes the radius as the first two corner values, and
        // the last row passes it as the final two.
        when (position) {
            0 -> {
                if (placeGroupDataList.size > 1) view.setBackgroundCorners(
                    color, radius, radius, 0f, 0f
                ) else view.setRoundedBackground(
                    color, radius
                )
            }

            placeGroupDataList.size - 1 -> {
                view.setBackgroundCorners(color, 0f, 0f, radius, radius)
            }

            else -> {
                view.setBackgroundCorners(color, 0f, 0f, 0f, 0f)
            }
        }
        return view
    }

    private fun onItemClick(
        placeGroupData: DebugPopWindowData.PlaceGroupData,
        view: View
    ) {
        clickCallback?.invoke(placeGroupData)
    }

    inner class PlaceGroupViewHolder {
        var textView: TextView? = null
    }
}
