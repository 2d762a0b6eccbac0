/*
 * Shows the integration check page: a header switch for debugger mode above the fold lists of
 * networks. The presenter made by the base initData drives the page. checkDebuggerMode sets the
 * switch's first state, and checkIntegration fills the list through showFoldListData. Switch taps
 * go back to the presenter, which answers through showCheckedState or showDebuggerMode.
 */
package com.torvolia.debug.fragment

import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.DebuggerModeSwitchFoldItemView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * The integration check tab: the debugger mode switch above the networks grouped by their status.
 */
class IntegrateCheckFragment : BaseIntegrateStatusFragment() {
    private var listView: ListView? = null
    private var debuggerModeSwitch: DebuggerModeSwitchFoldItemView? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun bindViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
        // view!! relies on bindViews being called from onViewCreated, where the view already
        // exists.
        debuggerModeSwitch = DebuggerModeSwitchFoldItemView(view!!.context)
        // Passing false for isSelectable keeps the header from being clicked as a list item.
        listView?.addHeaderView(debuggerModeSwitch, null, false)
    }

    override fun bindListeners() {
        // The switch reports its state before the tap; the presenter decides the new one.
        debuggerModeSwitch?.setCheckBoxClickListener { isChecked ->
            presenter?.onDebuggerModeChanged(!isChecked)
        }
    }

    override fun initData() {
        // super.initData creates the presenter, so it must run before the presenter calls below;
        // otherwise they are skipped and the switch starts off.
        super.initData()
        debuggerModeSwitch?.initData(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_debugger_mode),
                isInDebuggerMode = presenter?.checkDebuggerMode() ?: false
            )
        )
        presenter?.checkIntegration()
    }

    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        setFoldListData(foldListDataList)
        val context = view?.context ?: return
        // A new adapter is built for every result. A tapped row is routed as ITEM_NETWORK, which
        // opens that network's detail when the row has a networkStatus.
        FoldListViewAdapter(context, listView, foldListDataList).setItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, foldItem: FoldItem?) {
                handleItemClick(ITEM_NETWORK, foldItem)
            }
        })
    }

    override fun showCheckedState(isChecked: Boolean) {
        debuggerModeSwitch?.setDebuggerMode(isChecked)
    }

    /**
     * Turning debugger mode off also closes it in the SDK settings kept by the manager.
     */
    override fun showDebuggerMode(debuggerMode: Boolean) {
        debuggerModeSwitch?.setDebuggerMode(debuggerMode)
        if (!debuggerMode) {
            presenter?.closeDebuggerMode()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): IntegrateCheckFragment {
            return IntegrateCheckFragment()
        }
    }
}
