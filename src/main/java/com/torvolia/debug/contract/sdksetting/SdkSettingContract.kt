/*
 * Declares the model, view and presenter roles for the SDK settings screen: the model builds a
 * list of fold sections, the view displays such a list, and the presenter exposes loadSettings.
 */
package com.torvolia.debug.contract.sdksetting

import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface SdkSettingContract {

    interface Model : IBaseModel {
        fun buildSettingList(): List<FoldListData>
    }

    interface View : IBaseView {
        fun showFoldList(foldListDataList: List<FoldListData>)
    }

    interface Presenter : IBasePresenter {
        fun loadSettings()
    }
}
