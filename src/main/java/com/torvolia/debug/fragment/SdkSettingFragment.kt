/*
 * Shows the SDK settings list. A presenter from PresenterFactory loads it once in initData and
 * returns it through showFoldList. Rows have no click handling here.
 */
package com.torvolia.debug.fragment

import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.sdksetting.SdkSettingContract
import com.torvolia.debug.contract.sdksetting.SdkSettingModel
import com.torvolia.debug.contract.sdksetting.SdkSettingPresenter
import com.torvolia.debug.fragment.base.BaseFragment

/**
 * The SDK settings tab: privacy settings and the app's permissions.
 */
class SdkSettingFragment : BaseFragment(), SdkSettingContract.View {
    private var listView: ListView? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun bindViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    override fun initData() {
        // If the factory returns null, nothing is loaded and the list stays empty.
        PresenterFactory.createPresenter(this, SdkSettingModel(), SdkSettingPresenter::class.java)?.loadSettings()
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        setFoldListData(foldListDataList)
        // Without a context no adapter is made, but the fold list is still kept by
        // setFoldListData.
        view?.context?.let { FoldListViewAdapter(it, listView, foldListDataList) }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SdkSettingFragment {
            return SdkSettingFragment()
        }
    }
}
