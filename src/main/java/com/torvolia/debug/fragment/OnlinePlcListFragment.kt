/*
 * Lists the online placements grouped by format. initData builds a presenter over OnlineAdPlcModel
 * and asks it for the list. The presenter answers through showFoldList or showError, and a tapped
 * row's placement info opens OnlinePlcDebugActivity.
 */
package com.torvolia.debug.fragment

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.activity.OnlinePlcDebugActivity
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcModel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.util.hide
import com.torvolia.debug.util.show
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * The online debugging tab: the placements the debug key gives, by format. A tapped placement
 * opens its debug page.
 */
class OnlinePlcListFragment : BaseFragment(), OnlineAdPlcContract.View {
    private var listView: ListView? = null
    private var errorView: TextView? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun bindViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
        errorView = view?.findViewById(R.id.torvolia_debug_tv_error)
    }

    override fun initData() {
        val context = view?.context ?: return
        // The presenter is not kept in a field; this fragment never calls it again.
        OnlineAdPlcPresenter(this, OnlineAdPlcModel()).showPlcList(context)
    }

    override fun showError(error: DebuggerError.Error) {
        errorView?.text = error.errorMsg
        errorView?.show()
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        setFoldListData(foldListDataList)
        // A successful load hides any error shown earlier.
        errorView?.hide()
        val context = view?.context ?: return
        FoldListViewAdapter(context, listView, foldListDataList).setItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, foldItem: FoldItem?) {
                // Rows without plcInfo do nothing when tapped.
                foldItem?.plcInfo?.let { OnlinePlcDebugActivity.start(context, it) }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): OnlinePlcListFragment {
            return OnlinePlcListFragment()
        }
    }
}
