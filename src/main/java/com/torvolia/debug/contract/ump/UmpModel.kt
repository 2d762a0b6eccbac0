/*
 * Builds the consent tab's fold lists from DebugUmpSdkManager. requestFoldListData makes the CMP
 * fold and attaches the networks' consent list to its status row. queryFoldListData later reads
 * that list back from the tapped row and splits it into one fold per vendor protocol.
 */
package com.torvolia.debug.contract.ump

import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldItemViewData
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.UmpData
import com.torvolia.debug.ump.DebugUmpSdkManager
import com.torvolia.debug.util.getStringRes

class UmpModel : UmpContract.Model {

    /**
     * One CMP fold read from the IABTCF preferences. Its first row carries the networks' consent,
     * shown when the row is tapped.
     */
    override fun requestFoldListData(callback: (List<FoldListData>) -> Unit) {
        // This is read once, so the row's yes/no text and cmpBean.cmpStatus always agree.
        val cmpReady = DebugUmpSdkManager.isCmpReady()
        // The consent list is captured now and travels inside the row. The protocol folds
        // therefore show the state as it was at refresh, not at the time of the tap.
        val cmpBean = UmpData.CMPBean(
            cmpStatus = cmpReady,
            networkConsentInfoList = DebugUmpSdkManager.getNetworkConsentInfo()
        )
        // The callback runs synchronously, before this method returns.
        callback(
            listOf(
                FoldListData(
                    title = getStringRes(R.string.torvolia_debug_ump_cmp_info),
                    itemList = listOf(
                        FoldItem(
                            title = getStringRes(R.string.torvolia_debug_ump_cmp_status),
                            content = yesOrNo(cmpReady),
                            type = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                            viewData = FoldItemViewData(rightIconResId = R.drawable.torvolia_debug_ic_arrow),
                            cmpBean = cmpBean
                        ),
                        FoldItem(
                            title = getStringRes(R.string.torvolia_debug_ump_gdpr_applies),
                            content = yesOrNo(DebugUmpSdkManager.getGdprApplies() == 1)
                        ),
                        FoldItem(
                            title = getStringRes(R.string.torvolia_debug_ump_tc_string),
                            content = DebugUmpSdkManager.getTcString()
                        )
                    )
                )
            )
        )
    }

    /**
     * One fold per vendor protocol, each network with its consent state.
     */
    override fun queryFoldListData(foldItem: FoldItem): List<FoldListData> {
        // Rows without a cmpBean, or whose bean has no consent list, give no folds.
        val consentInfoList = foldItem.cmpBean?.networkConsentInfoList ?: return emptyList()
        // This always gives three folds in this order, even when one has no networks. For example,
        // two TCF networks and nothing else give a TCF fold with two rows and two empty folds.
        return listOf(
            UmpData.VendorProtocol.TCF to R.string.torvolia_debug_ump_tcf_networks,
            UmpData.VendorProtocol.ATP to R.string.torvolia_debug_ump_atp_networks,
            UmpData.VendorProtocol.NOT_SUPPORT to R.string.torvolia_debug_ump_not_support_networks
        ).map { (protocol, titleResId) ->
            FoldListData(
                title = getStringRes(titleResId),
                itemList = consentInfoList.filter { it.vendor_protocol == protocol }.map {
                    FoldItem(title = it.sdk_name, content = describeConsent(it))
                }
            )
        }
    }

    private fun describeConsent(consentInfo: UmpData.NetworkConsentInfo): String {
        return when {
            // NOT_SUPPORT is checked first, so those networks show the not-supported text whatever
            // their consent state. Any other network shows integrated only for INTEGRATED, and
            // missing for everything else.
            consentInfo.vendor_protocol == UmpData.VendorProtocol.NOT_SUPPORT ->
                getStringRes(R.string.torvolia_debug_ump_consent_not_support)
            consentInfo.consent_state == UmpData.ConsentState.INTEGRATED ->
                getStringRes(R.string.torvolia_debug_ump_consent_integrated)
            else -> getStringRes(R.string.torvolia_debug_ump_consent_miss)
        }
    }

    private fun yesOrNo(value: Boolean): String {
        return getStringRes(if (value) R.string.torvolia_debug_yes else R.string.torvolia_debug_no)
    }
}
