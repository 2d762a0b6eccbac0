/*
 * Builds the SDK settings screen's fold sections: a privacy fold read from a lazily created
 * privacy config, and a permission fold listing the host app's requested permissions with their
 * labels. The privacy config is created once per model on first use. At that moment a callback is
 * registered with DebugSdkBridge that later fills in the denied device-info upload list. Because
 * buildSettingList reads the config on every call, a list built before that callback arrives shows
 * the "none" text, while later builds show the denied entries.
 */
package com.torvolia.debug.contract.sdksetting

import android.content.pm.PackageManager
import com.torvolia.core.api.TUSDK
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.bean.SettingInfo
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.ump.DebugUmpSdkManager
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.isCnSdk

class SdkSettingModel : SdkSettingContract.Model {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create one config and
     * register one callback; the personalized-ad status and GDPR level are captured at creation
     * time.
     */
    private val privacyConfigLazy = lazy {
        SettingInfo.PrivacyConfig(
            TUSDK.getPersionalizedAdStatus(),
                SettingInfo.SdkPrivacyInfoSwitch(gdprLevel = TUSDK.getGDPRDataLevel(getSdkContext()))
        ).also { config ->
            // The denied upload list arrives asynchronously from the SDK
            DebugSdkBridge.setSdkInfoGetter(object : ISdkInfoGetter {
                override fun onSdkInfoCallback(sdkInfo: DebuggerSdkInfo?) {
                        // A null sdkInfo, a null denied list or a null sdkPrivacyInfo leaves the
                        // config unchanged; otherwise a mutable copy of the list replaces any
                        // earlier one.
                        sdkInfo?.deniedUploadDeviceInfo?.let { deniedList ->
                            config.sdkPrivacyInfo?.apply {
                                deniedUploadDeviceInfoList = deniedList.toMutableList()
                            }
                        }
                }
            })
        }
    }

    /**
     * Any exception, such as getPermissionInfo failing for an unknown permission, ends the loop,
     * so the fold keeps only entries gathered before the failure; a null requestedPermissions
     * array yields an empty fold.
     */
    private fun createPermissionFold(): FoldListData {
        val permissionDataList = mutableListOf<String>()
        try {
            val packageManager = getSdkContext().packageManager
            val packageInfo = packageManager
                    .getPackageInfo(getSdkContext().packageName, PackageManager.GET_PERMISSIONS)
            packageInfo.requestedPermissions?.forEach { permission ->
                val permissionInfo = packageManager.getPermissionInfo(permission, 0)
                val permissionLabel = permissionInfo.loadLabel(packageManager).toString()
                DebugLog.d("SdkSettingModel", "createPermissionFold() >>> permission: $permission permissionLabel: $permissionLabel")
                // Permission "a.b.C" with label "Camera" becomes "a.b.C(Camera)".
                permissionDataList.add(String.format("%s(%s)", permission, permissionLabel))
            }
        } catch (exception: Throwable) {
            DebugLog.e(
                    "SdkSettingModel",
                    "createPermissionFold() >>> failed: ${exception.message}"
            )
        }
        return FoldListData(
                title = getStringRes(R.string.torvolia_debug_permission_setting),
                itemList = permissionDataList.map { FoldItem(title = it) }
        )
    }

    private fun createPrivacyFold(): FoldListData {
        return FoldListData(
                title = getStringRes(R.string.torvolia_debug_privacy_setting),
                itemList = createPrivacyItems()
        )
    }

    private fun getPrivacyConfig() = privacyConfigLazy.value

    /**
     * Yields two items: the denied-upload item first, then the personalized-ad item for the CN SDK
     * or the GDPR item otherwise.
     */
    private fun createPrivacyItems(): List<FoldItem> {
        val privacyItemList = mutableListOf<FoldItem>()
        val deniedDataStringBuilder = StringBuilder()
        val deniedListSize = getPrivacyConfig().sdkPrivacyInfo?.deniedUploadDeviceInfoList?.size ?: 0
        getPrivacyConfig().sdkPrivacyInfo?.deniedUploadDeviceInfoList?.forEachIndexed { i, s ->
            deniedDataStringBuilder.append(s)
            // Commas go only between entries: "imei" and "mac" give "imei,mac", and an empty or
            // absent list gives an empty string.
            if (i != deniedListSize - 1) deniedDataStringBuilder.append(",")
        }
        privacyItemList.add(
                FoldItem(
                        title = getStringRes(R.string.torvolia_debug_data_upload_setting),
                        content = deniedDataStringBuilder.toString()
                                .ifEmpty { getStringRes(R.string.torvolia_debug_data_upload_setting_none) },
                        type = if (deniedDataStringBuilder.toString().isNotEmpty()) FoldItemType.BASIC_INFO_SUB
                        else FoldItemType.BASIC_INFO
                )
        )
        if (isCnSdk()) {
            privacyItemList.add(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_personal_ad_setting),
                    content = getPrivacyConfig().formatStatus()
                )
            )
        } else {
            privacyItemList.add(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_gdpr_setting),
                    content = getPrivacyConfig().sdkPrivacyInfo?.describeGdprLevel() ?: ""
                )
            )
        }
        return privacyItemList
    }

    private fun getConsentStatus(): MediatedInfo.MediatedStatus {
        return if (DebugUmpSdkManager.isUmpSdkAvailable()) MediatedInfo.MediatedStatus.SUCCEED
        else MediatedInfo.MediatedStatus.UNMEDIATED
    }
    
    /**
     * Privacy fold comes first, permission fold second; each call re-queries the package manager
     * and re-reads the shared privacy config.
     */
    override fun buildSettingList(): List<FoldListData> {
        return listOf(
                createPrivacyFold(),
                createPermissionFold(),
        )
    }
}
