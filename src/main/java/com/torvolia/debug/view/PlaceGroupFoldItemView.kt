package com.torvolia.debug.view

import android.content.Context
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.util.getStringRes

/**
 * 流量分组 / 分段列表项
 * Uses the default layout: the title says traffic group or segment, the content names the selected
 * entry. A tap hands on the original item, with its plcInfo.
 */
internal class PlaceGroupFoldItemView(context: Context) : FoldItemView(
    context, null, 0
) {

    override fun initData(foldItem: FoldItem) {
        val plcInfo = foldItem.plcInfo
        val isSegment = plcInfo?.isSegment == true
        val selectedGroup = plcInfo?.plcGroupDataList?.find { it.isSelected }
        val title = getStringRes(
            if (isSegment) R.string.torvolia_debug_ol_segment
            else R.string.torvolia_debug_ol_traffic_group
        )
        // Empty when nothing is selected.
        val content = if (isSegment) {
            selectedGroup?.segments?.find { it.isSelected }?.name ?: ""
        } else {
            selectedGroup?.tgName ?: ""
        }
        super.initData(foldItem.copy(title = title, content = content))
        // The shown copy is replaced by the original item, so a click hands on the real plcInfo.
        foldItemData = foldItem
    }
}
