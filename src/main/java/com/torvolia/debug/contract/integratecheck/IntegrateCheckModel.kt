/*
 * Runs the integration check off the main thread through DebugTaskManager, sorts the returned
 * network statuses by name and splits them into three folded groups: failed, succeeded and
 * unmediated, in that display order. Each group's title embeds its item count. The finished list
 * is handed back through postToMainHandler, so the callback runs on the main thread.
 */
package com.torvolia.debug.contract.integratecheck

import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.util.getStringRes

internal class IntegrateCheckModel : IntegrateCheckContract.Model {

    private val helper by lazy { IntegrateCheckHelper() }

    override fun fetchCheckResults(callback: (List<FoldListData>?) -> Unit) {
        DebugTaskManager.runTask({
            val listData = mutableListOf<FoldListData>()
            // When checkNetworkIntegration returns null, no group is added and the callback still
            // receives an empty list, not null.
            helper.checkNetworkIntegration()?.let { networkStatuses ->
                val list = networkStatuses.sortedBy { it.name }
                val unMediatedItems = buildFoldItems(list, MediatedInfo.MediatedStatus.UNMEDIATED)
                val succeedItems = buildFoldItems(list, MediatedInfo.MediatedStatus.SUCCEED)
                val failedItems = buildFoldItems(list, MediatedInfo.MediatedStatus.FAILED)
                // Groups are added even when empty, so a title can show a count of 0.
                listData.add(
                    FoldListData(
                        getStringRes(R.string.torvolia_debug_integrate_failed_networks, failedItems.size.toString()),
                        failedItems
                    )
                )
                listData.add(
                    FoldListData(
                        getStringRes(R.string.torvolia_debug_integrate_succeed_networks, succeedItems.size.toString()),
                        succeedItems
                    )
                )
                listData.add(
                    FoldListData(
                        getStringRes(R.string.torvolia_debug_un_integrate_networks, unMediatedItems.size.toString()),
                        unMediatedItems
                    )
                )
            }
            DebugTaskManager.postToMainHandler({ callback(listData) })
        })
    }

    /**
     * The filter keeps the input order, so a sorted list yields sorted items.
     */
    private fun buildFoldItems(
        networkStatuses: List<MediatedInfo.NetworkStatus>,
        status: MediatedInfo.MediatedStatus
    ): List<FoldItem> {
        return networkStatuses.filter { it.status == status }
            .map { FoldItem(type = FoldItemType.INTEGRATE_STATUS, networkStatus = it) }
    }
}
