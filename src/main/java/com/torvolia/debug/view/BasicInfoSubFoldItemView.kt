/*
 * Shows a nested fold list of data keys. initData splits the item's content on commas and turns
 * each key into a FoldItem with a readable label as title and the raw key as content. The items
 * are sorted by raw key and handed, with a title string, to the inner FoldListView. Any exception
 * during this is logged, and the list is left unchanged.
 */
package com.torvolia.debug.view

import android.content.Context
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getStringRes

class BasicInfoSubFoldItemView(context: Context) : FoldItemView(
    context, null, 0
) {

    private val foldListView: FoldListView? =
        findViewById(R.id.torvolia_debug_fold_list)

    /**
     * Known keys map to a display label. Any other key, including an empty one, is returned
     * unchanged as its own title.
     */
    private fun transformDataName(dataName: String): String {
        return when (dataName) {
            "timezone" -> ("时区")
            "package_name" -> ("应用包名")
            "language" -> ("系统语言")
            "app_vc" -> ("应用版本号")
            "app_vn" -> ("应用版本名")
            "it_src" -> ("安装来源")
            "orient" -> ("屏幕方向")
            "screen" -> ("屏幕尺寸")
            "network_type" -> ("网络类型")
            "ua" -> ("User Agent")
            "mac" -> ("MAC地址")
            "mcc" -> ("移动国家代码")
            "mnc" -> ("移动网络代码")
            "gaid" -> ("Google Advertising ID")
            "imei" -> ("Imei信息")
            "oaid" -> ("Oaid信息")
            "brand" -> ("设备品牌")
            "model" -> ("设备型号")
            "os_vc" -> ("系统版本号")
            "os_vn" -> ("系统版本名")
            "android_id" -> ("Android Id")
            else -> dataName
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_basic_info_sub
    }

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        try {
            // Example: "mac,brand" gives two items, sorted to brand then mac. Empty content splits
            // into one empty string, which gives one item with an empty title.
            val itemList = foldItem.content.split(",").map { contentStr->
                FoldItem(
                    title = transformDataName(contentStr),
                    content = contentStr
                )
            }.sortedBy { item ->
                item.content
            }
            val foldListData = FoldListData(
                title = getStringRes(R.string.torvolia_debug_data_upload_setting),
                itemList = itemList
            )
            foldListView?.setFoldListDataAndInitView(foldListData)
        } catch (e: Exception) {
            DebugLog.e("BasicInfoSubFoldItemView", e.message ?: "")
        }
    }
}
