/*
 * Decides, for each mediated network listed in a bundled JSON config, whether its SDK and adapter
 * classes are present and valid, and produces a NetworkStatus list. checkNetworkIntegration loads
 * the config and advice assets once, caches them in fields, and picks region- and
 * language-specific sections. For each firm id it probes the SDK class by reflection, falling back
 * to an alternate class array, then checkAdapter obtains the adapter through its static
 * getInstance, fills the version fields and runs AdapterVerifyHelper. An exception in the outer
 * flow discards the whole result and returns null.
 */
package com.torvolia.debug.contract.integratecheck

import com.torvolia.core.api.TUInitMediation
import com.torvolia.debug.R
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getDrawableResId
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.isCnSdk
import com.torvolia.debug.util.removeUaPrefix

import org.json.JSONArray
import org.json.JSONObject

class IntegrateCheckHelper {

    /**
     * Both files are read together only while configJson is null; adviceJson is not read again
     * later, even if it came back null.
     */
    private var configJson: JSONObject? = null
    private var adviceJson: JSONObject? = null

    companion object {
        private const val TAG = "IntegrateCheckHelper"
        private const val CONFIG_FILE = "network_debug_config.json"
        private const val ADVICE_FILE = "network_debug_advice.json"
        private const val CHINA_FIRMID_NETWORK_KEY = "china_firmid_network"
        private const val CHINA_FIRMID_NETWORK_EN_KEY = "china_firmid_network_en"
        private const val NONCHINA_FIRMID_NETWORK_KEY = "nonchina_firmid_network"
        private const val NETWORK_SDK_CLASS_CHECK_KEY = "network_sdk_class_check"
        private const val CHINA_KEY = "china"
        private const val NONCHINA_KEY = "nonchina"
        private const val SDK_CLASS_KEY = "sdk_class"
        private const val ADAPTER_CLASS_KEY = "adapter_class"
        private const val NETWORK_SDK_CLASS_CHECK_NEW_KEY = "network_sdk_class_check_new"
        private const val SDK_CLASS_ARRAY_KEY = "sdk_class_array"
        private const val ADAPTER_CLASS_ARRAY_KEY = "adapter_class_array"
        private const val DISABLED_FIRMID_KEY = "debug_mode_disable_network_firmid"
        private const val ADVICE_KEY = "advice"
        private const val ADVICE_EN_KEY = "advice_en"
    }

    fun checkNetworkIntegration() : List<MediatedInfo.NetworkStatus>? {
        try {
            if (configJson == null) {
                configJson = DebugFileUtil.readJsonAsset(CONFIG_FILE)
                adviceJson = DebugFileUtil.readJsonAsset(ADVICE_FILE)
            }
            // Advice is keyed by region only; the language choice happens later in buildAdvice. A
            // missing region key throws here and fails the whole check.
            val adviceJson = this.adviceJson?.getJSONObject(if (isCnSdk()) CHINA_FIRMID_NETWORK_KEY else NONCHINA_FIRMID_NETWORK_KEY)
            // The Chinese-region SDK picks localized network names by device language, while the
            // other region has a single name set.
            val networkKey = if (isCnSdk()) {
                if (DebugDeviceUtils.isChineseLanguage()) CHINA_FIRMID_NETWORK_KEY else CHINA_FIRMID_NETWORK_EN_KEY
            } else {
                NONCHINA_FIRMID_NETWORK_KEY
            }
            // A missing config returns null. A config without this key throws instead, and the
            // catch below also turns that into null.
            val firmIdNetworkJson = configJson?.getJSONObject(networkKey) ?: return null
            val sdkClassKey = if (isCnSdk()) CHINA_KEY else NONCHINA_KEY
            val sdkClassCheckJson = configJson?.getJSONObject(NETWORK_SDK_CLASS_CHECK_KEY)?.getJSONObject(sdkClassKey) ?: return null
            // getJSONArray throws if the key is absent, so the config must contain this array,
            // though it may be empty.
            val firmIdDisabledJson = configJson?.getJSONArray(DISABLED_FIRMID_KEY)
            val firmIdDisabled = ArrayList<Int>()
            firmIdDisabledJson?.let {
                for (i in 0 until it.length()) {
                    firmIdDisabled.add(it.getInt(i))
                }
            }
            val statusList = ArrayList<MediatedInfo.NetworkStatus>()
            val keys = firmIdNetworkJson.keys()
            while (keys.hasNext()) {
                val firmId = keys.next()
                // Firm ids without a class-check entry are skipped and never appear in the result.
                val sdkCheckJson = sdkClassCheckJson.optJSONObject(firmId) ?: continue
                // A non-numeric firm id throws here and fails the whole check. With a disabled
                // array of [8], firm id "8" gets supportDebugMode false.
                val networkStatus = MediatedInfo.NetworkStatus(
                    firmId = firmId.toInt(),
                    iconResId = getDrawableResId("torvolia_debug_network_icon_$firmId"),
                    name = firmIdNetworkJson.getString(firmId),
                    mediatedAdvice = buildAdvice(adviceJson, firmId),
                    supportDebugMode = !firmIdDisabled.contains(firmId.toInt()),
                )
                val adapterClassName: String = sdkCheckJson.optString(ADAPTER_CLASS_KEY)
                // A labeled block lets each outcome leave through return@checkNetwork, so every
                // firm id that was not skipped reaches statusList.add whatever its status.
                run checkNetwork@{
                    try {
                        val sdkClassName: String = sdkCheckJson.optString(SDK_CLASS_KEY)
                        // Loading the class only shows the SDK is on the classpath; checkAdapter
                        // then decides the status.
                        Class.forName(sdkClassName)
                        checkAdapter(networkStatus, adapterClassName, firmId, true)
                        return@checkNetwork
                    } catch (e: Throwable) {
                        // Fallback: try the alternate SDK class names listed for this firm id in
                        // the newer config section.
                        val sdkClassCheckNewJson = configJson?.optJSONObject(NETWORK_SDK_CLASS_CHECK_NEW_KEY)
                        val checkData = sdkClassCheckNewJson?.optJSONObject(firmId)
                        val sdkClassArray = checkData?.optJSONArray(SDK_CLASS_ARRAY_KEY)
                        if (sdkClassArray != null && sdkClassArray.length() != 0) {
                            // the first SDK class that can be loaded decides the adapter check
                            for (j in 0 until sdkClassArray.length()) {
                                val sdkName = sdkClassArray.optString(j)
                                try {
                                    Class.forName(sdkName)
                                } catch (e1: Throwable) {
                                    continue
                                }
                                checkAdapter(networkStatus, adapterClassName, firmId, true)
                                return@checkNetwork
                            }
                        }
                        // No listed SDK class could be loaded, so the network counts as not
                        // integrated and its version fields stay unset.
                        networkStatus.status = MediatedInfo.MediatedStatus.UNMEDIATED
                        return@checkNetwork
                    }
                }
                statusList.add(networkStatus)
            }

            return statusList
        } catch (e: Exception) {
            // Only the message is logged, and the caller gets null rather than a partial list.
            DebugLog.d(TAG, "checkNetworkIntegration() >>> failed: " + e.message)
        }
        return null
    }

    /**
     * Each call overwrites the status fields it reaches, so in the fallback loop the last adapter
     * class decides the result. Example: with two classes, if the first verifies and the second
     * cannot be loaded, the status ends FAILED. checkArray is true only on the first call, which
     * limits recursion to one level.
     */
    private fun checkAdapter(networkStatus : MediatedInfo.NetworkStatus, adapterClassName : String, firmId: String, checkArray : Boolean) {
        var lastJsonArray : JSONArray? = null
        try {
            val cls = Class.forName(adapterClassName)
            val method = cls.getDeclaredMethod("getInstance")
            var instance: Any? = null
            try {
                // getInstance is invoked with no receiver, so it must be static. If the invocation
                // throws, the error is logged, instance stays null, and the network is marked
                // UNMEDIATED below.
                instance = method.invoke(null)
            } catch (e: Throwable) {
                DebugLog.e(TAG, "Cannot instantiate " + cls.name
                        + ", please check if a third-party SDK is imported")
            }

            // A null instance, or one that is not a TUInitMediation, marks the network as not
            // integrated rather than failed.
            if (instance is TUInitMediation) {
                val adapterChecker = AdapterVerifyHelper()
                // An empty or null network version shows the default tip string instead.
                if (instance.getNetworkVersion().isNullOrEmpty()) {
                    networkStatus.version = getStringRes(R.string.torvolia_debug_default_tip)
                } else {
                    networkStatus.version = instance.getNetworkVersion()
                }
                // Mixed versions show a fixed label in place of the adapter's own version.
                if (adapterChecker.isMixVersion(instance)) {
                    networkStatus.adapterVersion = getStringRes(R.string.torvolia_debug_mix_version)
                } else {
                    networkStatus.adapterVersion = instance.getAdapterVersion().removeUaPrefix()
                }
                // The verifier's result picks SUCCEED or FAILED, and on failure its errorMsg is
                // copied for display.
                val checkSucceed = adapterChecker.verify(getSdkContext(), instance)
                if (checkSucceed) {
                    networkStatus.status = MediatedInfo.MediatedStatus.SUCCEED
                } else {
                    networkStatus.status = MediatedInfo.MediatedStatus.FAILED
                    networkStatus.mediatedErrorMsg = adapterChecker.errorMsg
                }
            } else {
                networkStatus.status = MediatedInfo.MediatedStatus.UNMEDIATED
            }
        } catch (e: Throwable) {
            // Reached when the adapter class or its getInstance method cannot be found, or when a
            // later step throws.
            val sdkClassCheckNewJson = configJson?.optJSONObject(NETWORK_SDK_CLASS_CHECK_NEW_KEY)
            val checkData = sdkClassCheckNewJson?.optJSONObject(firmId)
            lastJsonArray = checkData?.optJSONArray(ADAPTER_CLASS_ARRAY_KEY)
            // Only the first call may fall back; recursive calls, and empty or missing arrays, end
            // in FAILED with the generic adapter message.
            if (checkArray && lastJsonArray != null && lastJsonArray.length() > 0) {
                for (i in 0 until lastJsonArray.length()) {
                    checkAdapter(networkStatus, lastJsonArray.optString(i), firmId, false)
                }
            } else {
                // for common error
                networkStatus.status = MediatedInfo.MediatedStatus.FAILED
                networkStatus.mediatedErrorMsg = getStringRes(R.string.torvolia_debug_un_integrate_adapter)
            }
        }
    }

    /**
     * Joins the advice lines for the device language with newlines between them and none at the
     * end, so ["a","b"] gives "a\nb". A null object, a missing firm id or a missing advice key
     * yields an empty string.
     */
    private fun buildAdvice(jsonObj : JSONObject?, firmId: String) : String {
        try {
            val adviceKey = if (DebugDeviceUtils.isChineseLanguage()) ADVICE_KEY else ADVICE_EN_KEY
            val firmIdJson = jsonObj?.getJSONObject(firmId) ?: return ""
            val advice: JSONArray = firmIdJson.getJSONArray(adviceKey) ?: return ""
            val adviceBuilder = StringBuilder()
            for (i in 0 until advice.length()) {
                adviceBuilder.append(advice.getString(i))
                if (i != advice.length() - 1) {
                    adviceBuilder.append("\n")
                }
            }
            return adviceBuilder.toString()
        } catch (e: Exception) {
            return ""
        }
    }
}
