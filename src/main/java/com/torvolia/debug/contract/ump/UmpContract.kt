/*
 * Declares the view, presenter and model roles for a screen of fold lists. The model supplies
 * lists either asynchronously through a callback or synchronously for a clicked item. The
 * presenter handles item clicks and refresh, and the view renders the resulting lists.
 */
package com.torvolia.debug.contract.ump

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface UmpContract {
    interface View : IBaseView {
        fun showFoldListData(
            foldListDataList: List<FoldListData>,
        )
    }

    interface Presenter : IBasePresenter {
        fun onFoldItemClick(foldItem: FoldItem)
        fun refresh()
    }

    interface Model : IBaseModel {
        /**
         * 请求 fold 列表数据
         */
        fun requestFoldListData(
            callback: (List<FoldListData>) -> Unit
        )

        /**
         * 查询 fold 列表数据
         */
        fun queryFoldListData(foldItem: FoldItem): List<FoldListData>
    }
}
