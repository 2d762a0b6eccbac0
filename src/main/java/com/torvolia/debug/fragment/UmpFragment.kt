/*
 * Hosts the consent page. initData makes a UmpPresenter through PresenterFactory and refreshes it,
 * and each result gets a new adapter whose taps go back to the presenter. The presenter is kept in
 * a field because taps need it after initData.
 */
package com.torvolia.debug.fragment

import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.ump.UmpContract
import com.torvolia.debug.contract.ump.UmpModel
import com.torvolia.debug.contract.ump.UmpPresenter
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * The consent tab: the CMP state from the IABTCF preferences; tapping the CMP row adds each
 * network's consent.
 */
class UmpFragment : BaseFragment(), UmpContract.View {
    private var listView: ListView? = null
    private var presenter: UmpContract.Presenter? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun bindViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    override fun initData() {
        presenter = PresenterFactory.createPresenter(this, UmpModel(), UmpPresenter::class.java)
        presenter?.refresh()
    }

    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        setFoldListData(foldListDataList)
        val context = view?.context ?: return
        // Each showing, including the one after a tap, replaces the adapter and its click
        // listener.
        FoldListViewAdapter(context, listView, foldListDataList).setItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, foldItem: FoldItem?) {
                // Null items are ignored here, and the presenter itself ignores rows without a
                // cmpBean.
                foldItem?.let { presenter?.onFoldItemClick(it) }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): UmpFragment {
            return UmpFragment()
        }
    }
}
