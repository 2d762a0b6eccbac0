/*
 * A row with a title and a debugger-mode checkbox. initData sets the title and the checked state
 * from the FoldItem. getDebuggerMode and setDebuggerMode read and write the checkbox directly.
 * Item clicks are ignored. Clicks instead come through setCheckBoxClickListener, which listens on
 * the frame around the checkbox.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class DebuggerModeSwitchFoldItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FoldItemView(context, attributeSet, defStyle) {
    private val debugModeText: TextView? =
        findViewById(R.id.torvolia_debug_tv_debug_mode)
    private val debugModeCheckBox: CheckBox? =
        findViewById(R.id.torvolia_debug_cb_debug_mode_switch)
    private val switchFrame: InterceptTouchEventFrameLayout? =
        findViewById(R.id.torvolia_debug_fl_debug_mode_switch)

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_debugger_mode_switch
    }

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        debugModeText?.text = foldItem.title
        // 开关的选中状态
        debugModeCheckBox?.isChecked = foldItem.isInDebuggerMode
    }

    /**
     * Returns false when the checkbox is missing from the layout.
     */
    fun getDebuggerMode() = debugModeCheckBox?.isChecked ?: false

    fun setDebuggerMode(debuggerMode: Boolean) {
        debugModeCheckBox?.isChecked = debuggerMode
    }

    /**
     * Left empty, so a FoldItemViewClickListener given to this row is never called.
     */
    override fun setClickListener(clickListener: FoldItemViewClickListener) {
    }

    fun setCheckBoxClickListener(callback: (Boolean)-> Unit) {
        switchFrame?.setOnClickListener {
            // This handler does not toggle the checkbox itself, so the callback gets the checked
            // state as it stands at the moment of the click.
            callback(debugModeCheckBox?.isChecked ?: false)
        }
    }
}
