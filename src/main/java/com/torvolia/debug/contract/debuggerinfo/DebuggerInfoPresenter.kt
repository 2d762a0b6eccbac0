package com.torvolia.debug.contract.debuggerinfo

import com.torvolia.debug.bean.MediatedInfo

class DebuggerInfoPresenter(
    private val view: DebuggerInfoContract.View,
    private val model: DebuggerInfoContract.Model
) : DebuggerInfoContract.Presenter {

    /**
     * A null list from the model leaves the view as it is.
     */
    override fun loadNetworkInfo(networkStatus: MediatedInfo.NetworkStatus?) {
        model.fetchFoldList(networkStatus) { foldListDataList ->
            foldListDataList?.let { view.showFoldList(it) }
        }
    }
}
