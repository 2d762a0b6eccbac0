/*
 * Builds the debug module's two kinds of pop-up: a one-button AlertDialog that just closes itself,
 * and a list popup of place groups anchored to a view. The popup path creates a DebugPopupWindow
 * from a layout and styles its inflated content. It fills the ListView inside with a
 * PlaceGroupPopAdapter, shows the window below the anchor and returns it so the caller can dismiss
 * it later.
 */
package com.torvolia.debug.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import com.torvolia.debug.R
import com.torvolia.debug.adapter.PlaceGroupPopAdapter
import com.torvolia.debug.bean.DebugPopWindowData
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.setRoundedBackground

class DebugDialogManager {
    companion object {
        /**
         * The positive button only dismisses the dialog, so no result reaches the caller. The
         * default label is looked up from resources each time the default is used.
         */
        fun showDialog(
            context: Context,
            msg: String,
            positiveText: String = getStringRes(R.string.torvolia_debug_dialog_confirm),
        ) {
            AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(positiveText) { dialog, _ ->
                    dialog?.dismiss()
                }
                .show()
        }

        /**
         * 显示广告位分组弹窗
         *
         * @param context 上下文
         * @param anchorView 锚点视图
         * @param xOff X轴偏移量
         * @param yOff Y轴偏移量
         * @param placeGroupDataList 广告位分组数据列表
         * @param clickCallback 选中回调
         * @return 弹窗实例
         */
        fun showPlaceGroupPopup(
            context: Context,
            anchorView: View,
            xOff: Int = 0,
            yOff: Int = 0,
            placeGroupDataList: List<DebugPopWindowData.PlaceGroupData>,
            clickCallback: ((DebugPopWindowData.PlaceGroupData) -> Unit)? = null,
        ): PopupWindow {
            val popupWindow = DebugPopupWindow(context, R.layout.torvolia_debug_layout_popup_place_group)
            val contentView = popupWindow.getContentView()
            // The rounded shape with radius 6.0f is drawn on the content view. The window itself
            // then gets a transparent drawable, so only the rounded shape is visible.
            if (contentView != null) {
                contentView.setRoundedBackground(context.resources.getColor(R.color.torvolia_debug_F8F8F9), 6.0f)
            }
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val groupListView = contentView?.findViewById<ListView>(R.id.torvolia_debug_lv_group)
            if (groupListView != null) {
                // A tap dismisses the popup before the callback runs. With a null callback, a tap
                // only dismisses.
                val adapter = PlaceGroupPopAdapter(context, placeGroupDataList) { data ->
                    popupWindow.dismiss()
                    clickCallback?.invoke(data)
                }
                groupListView.setAdapter(adapter)
            }

            popupWindow.showAtAnchor(anchorView, xOff, yOff)
            return popupWindow
        }
    }
}
