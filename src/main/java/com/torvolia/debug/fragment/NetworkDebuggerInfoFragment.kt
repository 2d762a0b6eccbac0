/*
 * Shows detailed debugger info for a network as a fold list driven by DebuggerInfoPresenter.
 * initData skips loading unless bindViews found the ListView. It then hands the base class's
 * network status, which may be null, to the presenter. showFoldList receives the resulting
 * sections and binds them through FoldListViewAdapter, forwarding item taps to the base class
 * handler.
 */
package com.torvolia.debug.fragment

import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.debuggerinfo.DebuggerInfoContract
import com.torvolia.debug.contract.debuggerinfo.DebuggerInfoModel
import com.torvolia.debug.contract.debuggerinfo.DebuggerInfoPresenter
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class NetworkDebuggerInfoFragment : BaseIntegrateStatusFragment(), DebuggerInfoContract.View {

    private var listView: ListView? = null

    companion object {
        @JvmStatic
        fun newInstance(): BaseIntegrateStatusFragment {
            return NetworkDebuggerInfoFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun initData() {
        super.initData()
        if (listView == null) {
            return
        }
        val presenter = PresenterFactory.createPresenter(this, DebuggerInfoModel(), DebuggerInfoPresenter::class.java)
        // The status is passed on even when it is null, and handling that case is left to the
        // presenter.
        presenter?.loadNetworkInfo(getNetworkStatus())
    }

    override fun bindViews() {
        super.bindViews()
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    /**
     * The sections go straight to the adapter. Unlike BasicInfoFragment, this callback does not
     * call setFoldListData.
     */
    override fun showFoldList(foldListDataList: List<FoldListData>) {
        FoldListViewAdapter(view?.context!!, listView, foldListDataList).setItemClickListener(
            object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, foldItem: FoldItem?) {
                    // Every item tap is forwarded as ITEM_DEBUGGER_INFO. Long presses keep the
                    // listener's default behaviour.
                    handleItemClick(ITEM_DEBUGGER_INFO, foldItem)
                }
            }
        )
    }
}
