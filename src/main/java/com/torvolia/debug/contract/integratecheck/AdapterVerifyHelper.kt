package com.torvolia.debug.contract.integratecheck

import android.content.Context
import android.content.pm.PackageManager
import com.torvolia.core.api.TUInitMediation
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.removeUaPrefix

/**
 * Checks whether a network adapter can run with this SDK. After a failed verify, errorMsg says
 * why.
 */
internal class AdapterVerifyHelper {
    var errorMsg: String = ""
        private set

    /**
     * True when the adapter was built for another SDK version than the one in the app.
     */
    fun isMixVersion(mediation: TUInitMediation): Boolean {
        return mediation.adapterVersion.removeUaPrefix() != TUSDK.getSDKVersionName().removeUaPrefix()
    }

    /**
     * The adapter must match the SDK version, find its network SDK class and have its activities
     * declared in the app's manifest.
     */
    fun verify(context: Context, mediation: TUInitMediation): Boolean {
        if (isMixVersion(mediation)) {
            errorMsg = getStringRes(
                R.string.torvolia_debug_adapter_version_mismatch,
                mediation.adapterVersion.removeUaPrefix(),
                TUSDK.getSDKVersionName().removeUaPrefix()
            )
            return false
        }
        val sdkClass = mediation.networkSDKClass
        if (!sdkClass.isNullOrEmpty()) {
            try {
                Class.forName(sdkClass)
            } catch (e: Throwable) {
                errorMsg = getStringRes(R.string.torvolia_debug_adapter_sdk_class_missing, sdkClass)
                return false
            }
        }
        val declaredActivities = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            .activities?.map { it.name } ?: emptyList()
        val missingActivity = mediation.activityStatus?.firstOrNull { it !in declaredActivities }
        if (missingActivity != null) {
            errorMsg = getStringRes(R.string.torvolia_debug_adapter_activity_missing, missingActivity)
            return false
        }
        errorMsg = ""
        return true
    }
}
