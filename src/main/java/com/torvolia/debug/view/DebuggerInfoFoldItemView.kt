package com.torvolia.debug.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem

/**
 * 调试信息列表项
 * Shows the ad format's icon and the debug type's name.
 */
internal class DebuggerInfoFoldItemView(context: Context) : FoldItemView(
    context, null, 0
) {

    private val formatIcon: ImageView? =
        findViewById(R.id.torvolia_debug_iv_format_icon)
    private val debugTypeName: TextView? =
        findViewById(R.id.torvolia_debug_tv_debug_type_name)

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_debugger_info
    }

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        val debuggerInfo = foldItem.debuggerInfo
        // Without debugger info the layout's own (empty) image and text stay.
        debuggerInfo?.let {
            // 广告类型图标
            formatIcon?.setImageResource(it.iconResId)
            // 调试类型名称
            debugTypeName?.text = it.adFormatTypeName
        }
    }
}
