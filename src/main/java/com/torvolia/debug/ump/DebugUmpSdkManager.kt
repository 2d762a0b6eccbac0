package com.torvolia.debug.ump

import android.preference.PreferenceManager
import com.torvolia.debug.bean.UmpData
import com.torvolia.debug.util.getSdkContext

/**
 * DebugUmpSdkManager 类用于管理与用户消息平台（UMP）SDK 相关的操作。它是一个对象，意味着它是一个单例类，
 * 只能存在一个实例。该类提供了访问和检索与 UMP SDK 相关的各种信息的方法。
 */
object DebugUmpSdkManager {

    // 共享偏好实例的延迟初始化，用于存储和检索与 UMP SDK 相关的数据。
    private val sharedPreferences by lazy {
        // The default preferences file is opened on first access, so getSdkContext() must already
        // return a usable context by then.
        PreferenceManager.getDefaultSharedPreferences(getSdkContext())
    }

    // DebugUmpVerifyNetwork 实例的延迟初始化，用于验证与 UMP SDK 网络相关的操作。
    private val debugUmpVerifyNetwork by lazy {
        // Passing this object lets the verifier read the vendor and additional consent strings
        // back through it.
        DebugUmpVerifyNetwork(this)
    }

    /**
     * 获取与 UMP SDK 相关的 ADDTL 字符串。
     * @return ADDTL 字符串。
     */
    fun getAddtlConsent() = getPreference(ADDTL_CONSENT_KEY, "")

    /**
     * 获取 CMP SDK ID。
     * @return CMP SDK ID。
     */
    fun getCmpSdkId() = getPreference(CMP_SDK_ID_KEY, 0)

    /**
     * 获取 CMP SDK 版本。
     * @return CMP SDK 版本。
     */
    fun getCmpSdkVersion() = getPreference(CMP_SDK_VERSION_KEY, 0)

    /**
     * 检查与 UMP SDK 相关的 CMP 是否准备好。
     * @return 如果 CMP 准备好则返回 true，否则返回 false。
     */
    fun isCmpReady() = getCmpSdkId() != 0 && getCmpSdkVersion() != 0

    /**
     * 获取与 UMP SDK 相关的 GDPR 适用性。
     * @return GDPR 适用性。
     */
    fun getGdprApplies() = getPreference(GDPR_APPLIES_KEY, 0)

    /**
     * 获取与 UMP SDK 相关的网络同意信息列表。
     * @return 网络同意信息列表。
     */
    fun getNetworkConsentInfo(): List<UmpData.NetworkConsentInfo>{
        return debugUmpVerifyNetwork.getNetworkConsentInfoList()
    }

    /**
     * 获取与 UMP SDK 相关的供应商同意信息。
     * @return 供应商同意信息。
     */
    fun getVendorConsents() = getPreference(VENDOR_CONSENTS_KEY, "")

    /**
     * 获取与 UMP SDK 相关的 TC 字符串。
     * @return TC 字符串。
     */
    fun getTcString() = getPreference(TC_STRING_KEY, "")

    /**
     * 检查 UMP SDK 是否可用。
     * @return 如果 UMP SDK 可用则返回 true，否则返回 false。
     */
    fun isUmpSdkAvailable() = try {
        // Only checks that the class can be found; a ClassNotFoundException reports the UMP SDK as
        // absent.
        Class.forName("com.google.android.ump.UserMessagingPlatform")
        true
    } catch (e: Exception) {
        false
    }

    /**
     * 从共享偏好设置中读取指定键的值。
     * @param <T> 偏好设置值的类型。
     * @param key 偏好设置键。
     * @param defaultValue 如果偏好设置中未找到键，则返回默认值。
     * @return 偏好设置值或默认值。
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getPreference(key: String, defaultValue: T): T {
        // 检查键是否为空
        if (key.isEmpty()) {
            // An empty key skips the preference lookup and returns the default.
            return defaultValue
        }
        // 初始化值为默认值
        var valueObject: Any = defaultValue as Any
        // 根据默认值的类型尝试检索共享偏好设置中的值
        when (defaultValue) {
            is String -> {
                // The default's runtime type picks the typed getter, so a key stored under another
                // type makes that getter throw ClassCastException.
                valueObject = sharedPreferences.getString(key, defaultValue) as Any
            }

            is Int -> {
                valueObject = sharedPreferences.getInt(key, defaultValue)
            }

            is Float -> {
                valueObject = sharedPreferences.getFloat(key, defaultValue)
            }

            is Long -> {
                valueObject = sharedPreferences.getLong(key, defaultValue)
            }

            is Boolean -> {
                valueObject = sharedPreferences.getBoolean(key, defaultValue)
            }
        }
        // For any type other than these five, the default comes back unchanged and preferences are
        // not read.
        return valueObject as T
    }

    /**
     * This object only reads these IABTCF_ keys and never writes them.
     */
    private const val ADDTL_CONSENT_KEY = "IABTCF_AddtlConsent"
    private const val CMP_SDK_ID_KEY = "IABTCF_CmpSdkID"
    private const val CMP_SDK_VERSION_KEY = "IABTCF_CmpSdkVersion"
    private const val GDPR_APPLIES_KEY = "IABTCF_gdprApplies"
    private const val VENDOR_LEGITIMATE_INTERESTS_KEY = "IABTCF_VendorLegitimateInterests"
    private const val VENDOR_CONSENTS_KEY = "IABTCF_VendorConsents"
    private const val TC_STRING_KEY = "IABTCF_TCString"

}
