/*
 * Turns one network's integration status into a list row. initData first stores the item as
 * foldItemData, then fills the icon, name, SDK and adapter version lines and the error line from
 * foldItem.networkStatus. Each value falls back to an empty string when the status or that value
 * is null. A row without a status therefore still shows the version labels with blank versions,
 * and no error line.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.util.getStringRes

/**
 * 集成状态列表项
 * Shows a network's icon, name, SDK and adapter versions, and its error text when there is one.
 */
internal class IntegrateStatusFoldItemView(context: Context) : FoldItemView(
    context, null, 0
) {

    private val networkIcon: ImageView? =
        findViewById(R.id.torvolia_debug_iv_network_icon)
    private val networkName: TextView? =
        findViewById(R.id.torvolia_debug_tv_network_name)
    private val sdkVersionText: TextView? =
        findViewById(R.id.torvolia_debug_tv_network_sdk_version)
    private val adapterVersionText: TextView? =
        findViewById(R.id.torvolia_debug_tv_network_adapter_version)
    private val errorText: TextView? =
        findViewById(R.id.torvolia_debug_tv_network_error)

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_integrate_status
    }

    override fun initData(foldItem: FoldItem) {
        // Stored before any field is read, so the item is recorded even when its networkStatus is
        // null.
        foldItemData = foldItem
        val networkStatus = foldItem.networkStatus
        // A missing or non-positive icon id falls back to the launcher icon.
        val iconResId = networkStatus?.iconResId ?: 0
        // Example: a null status or an iconResId of 0 shows torvolia_debug_ic_launcher, and a
        // positive id is shown as it is.
        networkIcon?.setImageResource(
            if (iconResId > 0) iconResId else R.drawable.torvolia_debug_ic_launcher
        )
        // 网络平台名称
        networkName?.text = networkStatus?.name ?: ""
        // SDK版本
        sdkVersionText?.text = getStringRes(
            R.string.torvolia_debug_integrate_sdk_version,
            networkStatus?.version ?: ""
        )
        // Adapter版本
        adapterVersionText?.text = getStringRes(
            R.string.torvolia_debug_integrate_adapter_version,
            networkStatus?.adapterVersion ?: ""
        )
        // 集成错误信息，为空时隐藏
        val errorMsg = networkStatus?.mediatedErrorMsg ?: ""
        errorText?.text = errorMsg
        // GONE rather than INVISIBLE, so a row without an error takes no space for the line.
        // Visibility is set on every bind, so binding an item with no error after one with an
        // error hides the old message.
        errorText?.visibility = if (errorMsg.isEmpty()) View.GONE else View.VISIBLE
    }
}
