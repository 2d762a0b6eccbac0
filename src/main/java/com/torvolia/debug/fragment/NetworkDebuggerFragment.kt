/*
 * A status page for one ad network. It reads the network status from the base class, shows an
 * optional test-advice line and renders one section with the platform id, adapter version and SDK
 * version. initData does nothing unless bindViews found the fold list view. The debug-mode text
 * sends taps into the base class's item handler.
 */
package com.torvolia.debug.fragment

import android.view.View
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.FoldListView

class NetworkDebuggerFragment : BaseIntegrateStatusFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): BaseIntegrateStatusFragment {
            return NetworkDebuggerFragment()
        }
    }

    private var foldListView: FoldListView? = null
    private var adviceView: TextView? = null
    private var debugModeView: TextView? = null

    override fun getLayoutId() = R.layout.torvolia_debug_fg_network_debugger

    override fun initData() {
        super.initData()
        if (foldListView == null) {
            return
        }
        // Without a status nothing is filled in, not even the advice line.
        val status = getNetworkStatus() ?: return
        adviceView?.let { textView ->
            val mediatedAdvice = status.mediatedAdvice.orEmpty()
            // The advice view is hidden when the advice is null or empty. Otherwise its text is
            // the advice placed into a formatted string resource.
            textView.visibility = if (mediatedAdvice.isEmpty()) View.GONE else View.VISIBLE
            if (mediatedAdvice.isNotEmpty()) {
                textView.text = getStringRes(R.string.torvolia_debug_ad_test_advice, mediatedAdvice)
            }
        }

        // 广告平台信息
        val platformTitle = getString(R.string.torvolia_debug_ad_platform_msg)
        val platformIdTitle = getString(R.string.torvolia_debug_ad_platform_id)
        // firmId is converted with toString, while the two version values fall back to an empty
        // string when null.
        val platformIdValue = status.firmId.toString()
        val platformAdapterVersionTitle = getString(R.string.torvolia_debug_ad_platform_adapter_version)
        val platformAdapterVersionValue = status.adapterVersion.orEmpty()
        val platformSdkVersionTitle = getString(R.string.torvolia_debug_ad_platform_sdk_version)
        val platformSdkVersionValue = status.version.orEmpty()
        val platformSectionData = FoldListData(
            platformTitle, arrayListOf(
                FoldItem(platformIdTitle, platformIdValue),
                FoldItem(platformAdapterVersionTitle, platformAdapterVersionValue),
                FoldItem(platformSdkVersionTitle, platformSdkVersionValue)
            ),
            false
        )
        // 设置折叠列表数据
        setFoldListData(arrayListOf(platformSectionData))
        // 设置折叠列表视图
        foldListView?.let { listView ->
            listView.enableFold = false
            // enableFold is set to false before the section is applied, so the view receives the
            // data with folding already disabled.
            listView.setFoldListDataAndInitView(platformSectionData)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        debugModeView?.setOnClickListener {
            // Tapping the debug mode text goes through the base class handler with ITEM_DEBUG_MODE
            // and the debug-mode item.
            handleItemClick(ITEM_DEBUG_MODE, getDebugModeItem())
        }
    }

    override fun bindViews() {
        super.bindViews()
        foldListView = view?.findViewById(R.id.torvolia_debug_fold_list)
        adviceView = view?.findViewById(R.id.torvolia_debug_tv_advice)
        debugModeView = view?.findViewById(R.id.torvolia_debug_tv_debug_mode_test)
    }
}
