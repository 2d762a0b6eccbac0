/*
 * Shows one mediated network's pages in a single fragment container, reading the network status
 * from the extra that start put in the intent. initData shows the detail page without a back stack
 * entry. showDebuggerInfo replaces it with the debug info page on the back stack, so Back returns
 * to the detail. Both pages receive the same status through setNetworkStatus.
 */
package com.torvolia.debug.activity

import android.content.Context
import android.content.Intent
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.fragment.NetworkDebuggerFragment
import com.torvolia.debug.fragment.NetworkDebuggerInfoFragment
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment

/**
 * A network's pages: its detail first, then its debug info once the debug mode check passes.
 */
internal class NetworkDebuggerActivity : BaseCommonViewActivity() {
    /**
     * This is read from the intent on every access. It is null if the extra is missing or has
     * another type, and each page then gets null.
     */
    private val networkStatus: MediatedInfo.NetworkStatus?
        get() = intent.getSerializableExtra(BaseIntegrateStatusFragment.KEY_NETWORK_STATUS) as? MediatedInfo.NetworkStatus

    override val layoutId: Int
        get() = R.layout.torvolia_debug_activity_fragment_container

    override val defaultTitle: String
        get() = networkStatus?.name ?: super.defaultTitle

    override fun initData() {
        showFragment(NetworkDebuggerFragment.newInstance(), false)
    }

    fun showDebuggerInfo() {
        showFragment(NetworkDebuggerInfoFragment.newInstance(), true)
    }

    private fun showFragment(fragment: BaseIntegrateStatusFragment, addToBackStack: Boolean) {
        val transaction = fragmentManager.beginTransaction()
            .replace(R.id.torvolia_debug_fl_fragment_container, fragment.setNetworkStatus(networkStatus))
        // Only the pushed page is recorded, so the first page has nothing to pop back to.
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
        // Running the pending transactions right away puts the fragment in place before this
        // method returns.
        fragmentManager.executePendingTransactions()
    }

    companion object {
        /**
         * With a null context, nothing is started.
         */
        fun start(context: Context?, networkStatus: MediatedInfo.NetworkStatus) {
            context?.startActivity(
                Intent(context, NetworkDebuggerActivity::class.java)
                    .putExtra(BaseIntegrateStatusFragment.KEY_NETWORK_STATUS, networkStatus)
            )
        }
    }
}
