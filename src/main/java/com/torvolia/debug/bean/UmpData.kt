/*
 * Consent-management data for the debug tool: a CMP bean carries per-network consent entries. Each
 * entry has a vendor protocol and a consent state that starts as MISS and can be reassigned.
 */
package com.torvolia.debug.bean

sealed class UmpData {
    enum class ConsentState(state: Int) {
        MISS(-1), INTEGRATED(1)
    }

    enum class VendorProtocol(protocol: Int) {
        TCF(1), ATP(2), NOT_SUPPORT(3)
    }

    data class CMPBean(
        val cmpStatus: Boolean = false,
        val umpPageType: Int = 1,
        val networkConsentInfoList: List<NetworkConsentInfo> = emptyList()
    )

    data class NetworkConsentInfo(
        val network_firm_id: Int,
        val vendor_id: Int,
        val vendor_protocol: VendorProtocol,
        val google_name: String,
        val sdk_name: String,
        var consent_state: ConsentState = ConsentState.MISS
    )
}
