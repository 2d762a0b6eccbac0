package com.torvolia.debug.ump

import android.text.TextUtils
import com.torvolia.debug.bean.UmpData
import com.torvolia.debug.bean.UmpData.NetworkConsentInfo
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.DebugLog
import org.json.JSONArray

/**
 * DebugUmpVerifyNetwork 类用于验证各种网络与 UMP SDK 相关的操作，
 * 例如加载网络同意信息以及根据协议和同意状态处理它们。
 *
 * @param debugUmpSdkManager DebugUmpSdkManager 的实例，用于检索与 UMP SDK 相关的信息。
 */
class DebugUmpVerifyNetwork(private val debugUmpSdkManager: DebugUmpSdkManager) {

    /**
     * 加载与 UMP SDK 相关的网络同意信息。
     *
     * @return 网络同意信息列表。
     */
    private fun loadNetworkConsentInfos(): List<NetworkConsentInfo> {
        val infos = mutableListOf<NetworkConsentInfo>()
        // 读取网络调试 UMP 数据的 JSON 文件
        val umpDataJson = DebugFileUtil.readJsonAsset(DATA_FILE_NAME)
        // 检查 JSON 对象是否不为 null
        if (umpDataJson != null) {
            // Entries are appended key by key in the JSON object's iteration order.
            val keys = umpDataJson.keys()
            // 遍历每个键并根据供应商协议处理信息
            for (key in keys) {
                // 键决定供应商协议：TCF、ATP 或不支持
                val jsonArray = umpDataJson.optJSONArray(key)
                // Any key other than tcf_vendor or atp_vendor maps to NOT_SUPPORT. Those entries
                // are still listed, but applyConsentState leaves their state as created.
                infos.addAll(parseConsentInfos(jsonArray, resolveProtocol(key)))
            }
        }
        return infos
    }

    /**
     * 获取包含同意状态的网络同意信息列表。
     *
     * @return 更新了同意状态的网络同意信息列表。
     */
    fun getNetworkConsentInfoList(): List<NetworkConsentInfo> {
        // 检索供应商同意字符串 (VendorConsents)
        val umpVendorConsent = debugUmpSdkManager.getVendorConsents()
        // 检索附加同意字符串 (ATP)
        val umpAddtlConsentString = debugUmpSdkManager.getAddtlConsent()
        // Holds the ATP IDs. It stays empty when the additional consent string is blank or has no
        // "~" part, so every ATP network then reads MISS.
        val atpConsentIdList = mutableListOf<Int>()
        // 从附加同意字符串中解析 ATP-Consent-ID，并将其推入列表
        if (TextUtils.isEmpty(umpAddtlConsentString).not()) {
            kotlin.runCatching {
                // For example, "1~7.12.35" splits on "~" into ["1", "7.12.35"], and the second
                // part splits on "." into IDs 7, 12 and 35. A non-numeric ID throws inside
                // runCatching, so IDs added before it stay in the list and the log line is
                // skipped.
                val addtlStrings = umpAddtlConsentString.split("~".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (addtlStrings.size >= 2) {
                    val consentIdStrArr = addtlStrings[1].split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val ids = StringBuilder()
                    // 将每个 ATP-Consent-ID 添加到列表中并添加到日志中
                    consentIdStrArr.forEach {
                        atpConsentIdList.add(it.toInt())
                        ids.append("$it.")
                    }
                    DebugLog.d("DebugUmpVerifyNetwork", "getNetworkConsentInfoList() >>> consentIdArray: %s", ids)
                }
            }
        }

        val networkUmpConsentList = mutableListOf<NetworkConsentInfo>()
        // 从 loadNetworkConsentInfos() 方法加载网络同意信息
        loadNetworkConsentInfos().forEach {
            // 应用同意状态，并将结果添加到列表中
            applyConsentState(it, umpVendorConsent, atpConsentIdList)
            // applyConsentState changes the object in place, so adding the original object keeps
            // the updated state.
            networkUmpConsentList.add(it)
        }
        return networkUmpConsentList
    }



    /**
     * 根据给定的供应商同意字符串和附加同意列表更新网络同意信息的状态。
     * @param networkConsentInfo 要更新的网络同意信息对象。
     * @param umpVendorConsent 供应商同意字符串。
     * @param atpConsentIdList 附加同意 id 列表。
     * @return 更新后的网络同意信息对象。
     */
    private fun applyConsentState(
        networkConsentInfo: NetworkConsentInfo,
        umpVendorConsent: String,
        atpConsentIdList: MutableList<Int>
    ): NetworkConsentInfo {
        val vendorProtocol = networkConsentInfo.vendor_protocol
        when (vendorProtocol) {
            UmpData.VendorProtocol.TCF -> {
                // 根据供应商 id 获取供应商同意状态，并将结果设置为 NetworkConsentInfo 的相应 ConsentState
                val chars = umpVendorConsent.toCharArray()
                // The vendor consent string is read as one character per vendor ID, starting at ID
                // 1, so vendor 3 reads index 2. An ID of 0, or one past the end of the string,
                // gives null and so MISS.
                val vendorConsentFlag = chars.getOrNull(networkConsentInfo.vendor_id - 1)
                val tcfVendorConsentState = if (vendorConsentFlag == '1') UmpData.ConsentState.INTEGRATED else UmpData.ConsentState.MISS
                networkConsentInfo.consent_state = tcfVendorConsentState
            }
            UmpData.VendorProtocol.ATP -> {
                // 根据供应商 id 是否在 ATP-Consent-ID 列表中，设置 NetworkConsentInfo 的相应 ConsentState
                val consentState = if (atpConsentIdList.contains(networkConsentInfo.vendor_id))
                    UmpData.ConsentState.INTEGRATED else UmpData.ConsentState.MISS
                networkConsentInfo.consent_state = consentState
            }
            else -> {}
        }
        return networkConsentInfo
    }

    /**
     * 根据键解析供应商协议。
     * @param key 解析一个键字符串。
     * @return 供应商协议。
     */
    private fun resolveProtocol(key: String): UmpData.VendorProtocol {
        return when (key) {
            TCF_VENDOR_KEY -> UmpData.VendorProtocol.TCF
            ATP_VENDOR_KEY -> UmpData.VendorProtocol.ATP
            else -> UmpData.VendorProtocol.NOT_SUPPORT
        }
    }

    /**
     * 从 JSON 数组解析网络同意信息列表。
     *
     * @param jsonArray JSON 数组。
     * @param vendorProtocol 供应商协议。
     * @return 网络同意信息列表。
     */
    private fun parseConsentInfos(
        jsonArray: JSONArray?,
        vendorProtocol: UmpData.VendorProtocol
    ): MutableList<NetworkConsentInfo> {
        // 检查 JSON 数组是否不为空且包含元素
        val isJsonArrayHasElement = jsonArray != null && jsonArray.length() > 0
        return if (isJsonArrayHasElement) {
            val consentInfos = mutableListOf<NetworkConsentInfo>()
            // 遍历 JSON 数组中的每个元素
            for (index in 0 until jsonArray!!.length()) {
                val jsonObject = jsonArray.getJSONObject(index) ?: continue
                // 从 JSON 对象中提取必要的信息
                val firmId = jsonObject.optInt("firm_id")
                val vendorId = jsonObject.optInt("vendor_id")
                val googleName = jsonObject.optString("google_name", "")
                val sdkName = jsonObject.optString("sdk_name")
                // 创建 NetworkConsentInfo 对象并将其添加到列表中
                NetworkConsentInfo(
                    firmId, vendorId, vendorProtocol, googleName, sdkName
                ).apply {
                    consentInfos.add(this)
                }
            }
            consentInfos
        } else {
            mutableListOf() // 如果 JSON 数组为空或不包含元素，返回空列表
        }
    }


    /**
     * 包含 DebugUmpVerifyNetwork 类使用的各种常量的伴生对象。
     */
    companion object {
        /** 用于网络调试 UMP 数据的 JSON 文件的名称。 */
        private const val DATA_FILE_NAME = "network_debug_ump_data.json"

        /** 用于在 JSON 数据中检索 TCF 供应商列表的键。 */
        private const val TCF_VENDOR_KEY = "tcf_vendor"

        /** 用于在 JSON 数据中检索 ATP 供应商列表的键。 */
        private const val ATP_VENDOR_KEY = "atp_vendor"

        /** 用于在 JSON 数据中检索不受支持的供应商列表的键。 */
        private const val NOT_SUPPORT_VENDOR_KEY = "not_support_vendor"

    }
}
