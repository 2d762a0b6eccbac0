package com.torvolia.debug.fragment.base

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvolia.debug.bean.FoldListData

/**
 * Inflates getLayoutId, then binds views, listeners and data in that order. Keeps the fold lists
 * the page shows, which the title bar's share button sends.
 */
abstract class BaseFragment : Fragment() {
    private var shownFoldListData: List<FoldListData> = emptyList()

    abstract fun getLayoutId(): Int

    open fun bindViews() {
    }

    open fun bindListeners() {
    }

    open fun initData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        bindListeners()
        initData()
    }

    fun setFoldListData(foldListDataList: List<FoldListData>) {
        shownFoldListData = foldListDataList
    }

    fun getFoldListData(): List<FoldListData> = shownFoldListData
}
