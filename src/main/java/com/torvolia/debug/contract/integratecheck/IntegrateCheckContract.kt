/*
 * Declares the view, model and presenter roles for the integration-check screen. The view receives
 * tips, errors, single-item updates, debugger-mode and checked state, and whole fold lists. The
 * model returns check results through a callback, and the presenter runs the check and toggles
 * debugger mode.
 */
package com.torvolia.debug.contract.integratecheck

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface IntegrateCheckContract {

    interface View : IBaseView {
        // Display a tip
        fun showTip(tip : String)
        // Display an error message
        fun showError(errorMsg : String)
        // Update a single network item
        fun showFoldItem(foldItem : FoldItem?)
        // Set the debugger mode
        fun showDebuggerMode(debuggerMode : Boolean)
        // Set check status
        fun showCheckedState(isChecked : Boolean)
        // Set data
        fun showFoldListData(foldListDataList: List<FoldListData>)
    }

    interface Model : IBaseModel {
        /**
         * The list passed to the callback is nullable, so receivers must handle a null result.
         */
        fun fetchCheckResults(callback: (List<FoldListData>? ) -> Unit)
    }

    interface Presenter : IBasePresenter {
        fun checkIntegration()
        fun checkDebuggerMode() : Boolean
        fun closeDebuggerMode()
        fun onFoldItemChanged(foldItem: FoldItem?, curDebuggerMode: Boolean)
        fun setSdkDebugConfig(isSetSdkDebugConfig: Boolean)
        fun onDebuggerModeChanged(debuggerMode: Boolean)
    }
}
