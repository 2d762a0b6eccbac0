/*
 * Declares the view, presenter and model roles of a basic-info screen; the model returns grouped
 * fold lists at once and takes a callback through which updated lists can arrive later.
 */
package com.torvolia.debug.contract.basicinfo

import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface BasicInfoContract {
    interface View : IBaseView {
        fun showFoldListData(foldListDataList: List<FoldListData>)
    }

    interface Presenter : IBasePresenter {
        fun loadBasicInfo()
    }

    interface Model : IBaseModel {
        fun getBasicInfoFoldList(updateCallback :(List<FoldListData>) -> Unit) : List<FoldListData>
    }
}
