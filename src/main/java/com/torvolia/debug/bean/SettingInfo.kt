/*
 * Data classes for a debug screen's privacy and permission settings, grouped under one sealed
 * parent. PrivacyConfig holds an SDK-level switch and a list of per-network switches. formatStatus
 * and describeGdprLevel turn numeric codes into "code(label)" strings, with the label looked up
 * through getStringRes.
 */
package com.torvolia.debug.bean

import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes

sealed class SettingInfo {
    data class PrivacyConfig(
        var personalizedAdStatus: Int = 1,
        var sdkPrivacyInfo: SdkPrivacyInfoSwitch? = null,
        var networkPrivacyInfoList: MutableList<NetworkPrivacyInfoSwitch>? = null
    ){
        fun formatStatus(): String {
            // Only 1 counts as allowed; any other value gets the not-allowed label, so 0 yields
            // "0(" followed by that label and ")".
            val text = if (personalizedAdStatus == 1) getStringRes(R.string.torvolia_debug_persionalized_allow) else getStringRes(R.string.torvolia_debug_persionalized_unallow)
            return String.format("%s(%s)", personalizedAdStatus.toString(), text)
        }
    }

    data class SdkPrivacyInfoSwitch(
        var deniedUploadDeviceInfoList : MutableList<String>? = null,
        var settingDeviceInfoList: MutableMap<String, String>? = null,
        val gdprLevel: Int = 0,
        val coppaSetting: Int = 0,
        val ccpaSetting: Int = 0
    ){
        fun describeGdprLevel(): String {
            if (gdprLevel==0){
                return String.format("%s(%s)", gdprLevel.toString(), getStringRes(R.string.torvolia_debug_gdpr_device_upload))
            }else if (gdprLevel==1){
                return String.format("%s(%s)", gdprLevel.toString(), getStringRes(R.string.torvolia_debug_gdpr_device_not_upload))
            }
            // Any value other than 0 or 1, for example 2, falls through to the unknown label.
            return String.format("%s(%s)", gdprLevel.toString(), getStringRes(R.string.torvolia_debug_gdpr_unknown))
        }
    }

    data class NetworkPrivacyInfoSwitch(var settingDeviceInfoList: MutableMap<String, String>? = null)

    data class Permissions(
        val appliedPermissionList: MutableList<String>,
        val networkLackPermissionList: Map<String, List<String>>)
}
