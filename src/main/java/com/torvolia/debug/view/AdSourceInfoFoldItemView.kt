/*
 * One ad source row in a fold list, built from a FoldItem's AdSourceData. initData copies the
 * source's switch state, bid type, name, id, failure tip, price, network and load status into the
 * row's texts. The checkbox writes its state back into the current item's AdSourceData. A tap on
 * the row toggles the checkbox, and a long press goes to the FoldItemViewClickListener. initData
 * must set foldItemData before the checkbox, because the change listener writes to whatever
 * foldItemData holds at that moment.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdBidType
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class AdSourceInfoFoldItemView(context: Context) : FoldItemView(
    context, null, 0
) {

    /**
     * Each view is looked up by id and may be null, so every use goes through ?. and is skipped
     * when the id is missing.
     */
    private val rootLayout: View? =
        findViewById(R.id.torvolia_debug_rl_root)
    private val sourceSwitchCheckBox: CheckBox? =
        findViewById(R.id.torvolia_debug_cb_ad_source_switch)
    private val sourceSwitchFrame: InterceptTouchEventFrameLayout? =
        findViewById(R.id.torvolia_debug_fl_ad_source_switch)
    private val leftMiddleText: TextView? =
        findViewById(R.id.torvolia_debug_tv_left_middle)
    private val secondColumnTopText: TextView? =
        findViewById(R.id.torvolia_debug_tv_second_column_top)
    private val secondColumnMiddleText: TextView? =
        findViewById(R.id.torvolia_debug_tv_second_column_middle)
    private val secondColumnBottomText: TextView? =
        findViewById(R.id.torvolia_debug_tv_second_column_bottom)
    private val thirdColumnMiddleText: TextView? =
        findViewById(R.id.torvolia_debug_tv_third_column_middle)
    private val rightTopText: TextView? =
        findViewById(R.id.torvolia_debug_tv_right_top)
    private val rightBottomText: TextView? =
        findViewById(R.id.torvolia_debug_tv_right_bottom)

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_ad_source_info
    }

    override fun initData(foldItem: FoldItem) {
        // Assigned first: setting isChecked below fires the change listener, which writes into
        // foldItemData, so this order sends that write to the new item and not to the previous
        // one.
        foldItemData = foldItem
        val adSourceData: OnlinePlcInfo.AdSourceData? = foldItem.adSourceInfo
        // With no adSourceInfo, the row keeps whatever it showed before.
        adSourceData?.let {
            // 源开关选中状态
            sourceSwitchCheckBox?.isChecked = it.isSelected
            // 竞价类型（第一列）
            leftMiddleText?.text = if (it.adBidType != AdBidType.WF) it.adBidType.name else ""
            // The WF bid type hides the first column. Any other type shows its enum name.
            leftMiddleText?.visibility = if (it.adBidType != AdBidType.WF) View.VISIBLE else View.GONE
            // 广告源名称（第二列）
            secondColumnTopText?.text = it.name
            // 广告源id（第二列）
            secondColumnMiddleText?.text = getStringRes(
                R.string.torvolia_debug_ol_ad_source_id_show,
                it.id
            )
            // 加载失败原因（第二列）
            secondColumnBottomText?.text = it.loadTip
            secondColumnBottomText?.visibility =
                if (it.loadTip.isEmpty()) View.GONE else View.VISIBLE
            // The red colour is applied only when there is a tip. An empty tip changes visibility
            // but leaves the colour as it was.
            if (it.loadTip.isNotEmpty()) {
                secondColumnBottomText?.setTextColor(context.resources.getColor(R.color.torvolia_debug_FE3434))
            }
            // 广告价格（第三列）
            thirdColumnMiddleText?.text =
                if (it.adBidType != AdBidType.WF) getStringRes(R.string.torvolia_debug_ol_ad_bidding) else "$${it.price}"
            // 网络平台名称（第四列）
            rightTopText?.text = it.networkName
            // 加载状态（第四列）
            rightBottomText?.text = it.loadStatus.value
            // The status text is visible only for LOAD_SUCCEED and hidden for every other status.
            rightBottomText?.visibility =
                if (it.loadStatus == AdLoadStatus.LOAD_SUCCEED) View.VISIBLE else View.GONE
        }
    }

    private var clickListener: FoldItemViewClickListener? = null

    override fun setClickListener(clickListener: FoldItemViewClickListener) {
        this.clickListener = clickListener
    }

    private fun setupListeners() {
        sourceSwitchCheckBox?.setOnCheckedChangeListener { button, isChecked->
            // 选中状态变化时更新数据
            foldItemData?.adSourceInfo?.isSelected = isChecked
        }
        // Toggling isChecked fires the change listener above, so a row tap also updates
        // isSelected.
        rootLayout?.setOnClickListener { v->
            // 修改source选中状态
            sourceSwitchCheckBox?.let { sw->
                sw.isChecked = !sw.isChecked
            }
        }
        // A long press hands the row to the click listener, which opens the single ad source
        // debug page; the tap stays with the switch.
        rootLayout?.setOnLongClickListener { v ->
            clickListener?.onItemClick(v, foldItemData)
            // Consumes the long press only when a listener is set. Otherwise the event is not
            // consumed.
            clickListener != null
        }
    }

    /**
     * Init blocks and property initializers run in source order, so the views found above are
     * already assigned when the listeners are attached.
     */
    init {
        setupListeners()
    }
}
