package com.torvolia.debug.fragment.base

import android.os.Bundle
import com.torvolia.debug.activity.NetworkDebuggerActivity
import com.torvolia.debug.activity.SourceTestActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.integratecheck.IntegrateCheckContract
import com.torvolia.debug.contract.integratecheck.IntegrateCheckModel
import com.torvolia.debug.contract.integratecheck.IntegrateCheckPresenter
import com.torvolia.debug.dialog.DebugDialogManager

/**
 * Base of the pages about a network's integration: holds the network status handed in its
 * arguments and the integration check presenter, and routes item clicks by code.
 */
abstract class BaseIntegrateStatusFragment : BaseFragment(), IntegrateCheckContract.View {
    protected var presenter: IntegrateCheckContract.Presenter? = null

    override fun initData() {
        presenter = PresenterFactory.createPresenter(this, IntegrateCheckModel(), IntegrateCheckPresenter::class.java)
    }

    fun getNetworkStatus(): MediatedInfo.NetworkStatus? {
        return arguments?.getSerializable(KEY_NETWORK_STATUS) as? MediatedInfo.NetworkStatus
    }

    fun setNetworkStatus(networkStatus: MediatedInfo.NetworkStatus?): BaseIntegrateStatusFragment {
        arguments = Bundle().apply { putSerializable(KEY_NETWORK_STATUS, networkStatus) }
        return this
    }

    /**
     * The item that stands for this page's network in the debug mode check.
     */
    fun getDebugModeItem(): FoldItem {
        return FoldItem(
            type = FoldItemType.INTEGRATE_STATUS,
            networkStatus = getNetworkStatus(),
            isInDebuggerMode = presenter?.checkDebuggerMode() ?: false
        )
    }

    /**
     * ITEM_NETWORK opens the network's detail, ITEM_DEBUG_MODE asks the presenter to check debug
     * mode for it, ITEM_DEBUGGER_INFO opens the ad test for a debug info row.
     */
    fun handleItemClick(code: Int, item: FoldItem?) {
        when (code) {
            ITEM_NETWORK -> item?.networkStatus?.let { NetworkDebuggerActivity.start(activity, it) }
            ITEM_DEBUG_MODE -> presenter?.onFoldItemChanged(item, presenter?.checkDebuggerMode() ?: false)
            ITEM_DEBUGGER_INFO -> item?.debuggerInfo?.let { SourceTestActivity.start(activity, it, item.networkStatus ?: getNetworkStatus()) }
        }
    }

    override fun showTip(tip: String) {
        DebugDialogManager.showDialog(activity, tip)
    }

    override fun showError(errorMsg: String) {
        DebugDialogManager.showDialog(activity, errorMsg)
    }

    /**
     * The debug mode check passed for the item: its network's debug info is shown.
     */
    override fun showFoldItem(foldItem: FoldItem?) {
        (activity as? NetworkDebuggerActivity)?.showDebuggerInfo()
    }

    override fun showDebuggerMode(debuggerMode: Boolean) {
    }

    override fun showCheckedState(isChecked: Boolean) {
    }

    override fun showFoldListData(foldListDataList: List<FoldListData>) {
    }

    companion object {
        const val KEY_NETWORK_STATUS = "network_status"
        const val ITEM_NETWORK = 1
        const val ITEM_DEBUG_MODE = 3
        const val ITEM_DEBUGGER_INFO = 4
    }
}
