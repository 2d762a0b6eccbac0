/*
 * Declares the view, model and presenter roles for the debugger-info feature. The presenter is
 * given an optional network status, the model fetches fold lists for it through a callback that
 * may receive null, and the view shows the lists.
 */
package com.torvolia.debug.contract.debuggerinfo

import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface DebuggerInfoContract {

    interface View : IBaseView {
        fun showFoldList(foldListDataList: List<FoldListData>)
    }

    interface Model : IBaseModel {
        fun fetchFoldList(networkStatus: MediatedInfo.NetworkStatus?, callback: (List<FoldListData>?) -> Unit)
    }

    interface Presenter : IBasePresenter {
        fun loadNetworkInfo(networkStatus: MediatedInfo.NetworkStatus?)
    }
}
