/*
 * Builds fold-list data from a bundled JSON asset on a background task and hands it to a callback
 * on the main handler. fetchFoldList stores the network status first because loadDebugDataFile and
 * buildFoldItems both read that shared field. The asset's section for the current SDK region is
 * narrowed to the status's firm id. Each remaining key becomes one FoldListData, and each of its
 * integer entries becomes one debugger-info FoldItem.
 */
package com.torvolia.debug.contract.debuggerinfo

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.isCnSdk

import org.json.JSONObject

class DebuggerInfoModel : DebuggerInfoContract.Model {

    companion object {
        private const val TAG = "DebuggerInfoModel"
        private const val NETWORK_DATA_FILE = "network_debug_data.json"
        private const val NETWORK_DATA_EN_FILE = "network_debug_data_en.json"
        private const val CHINA_FIRMID_KEY = "china_firmid_data"
        private const val NONCHINA_FIRMID_KEY = "nonchina_firmid_data"
    }

    /**
     * Read when the task runs, not when fetchFoldList is called, so the most recently stored value
     * is the one used.
     */
    private var networkStatus: MediatedInfo.NetworkStatus? = null

    override fun fetchFoldList(networkStatus: MediatedInfo.NetworkStatus?, callback: (List<FoldListData>?) -> Unit) {
        this.networkStatus = networkStatus
        DebugTaskManager.runTask(object : Runnable {
            override fun run() {
                val dataList = ArrayList<FoldListData>()
                try {
                    // The device language picks the localized asset; both assets must share the
                    // same region and firm-id layout.
                    val filePath = if (DebugDeviceUtils.isChineseLanguage()) NETWORK_DATA_FILE else NETWORK_DATA_EN_FILE
                    val json: JSONObject? = loadDebugDataFile(filePath)
                    if (json != null) {
                        json.let {
                            val keys = it.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val value: JSONObject = it.getJSONObject(key)
                                dataList.add(createFoldListData(key, value))
                            }
                        }
                    }
                    // Posted only on success. When the asset or the status is missing, the
                    // callback gets an empty list rather than null; when parsing throws, the
                    // exception is logged and the callback is never invoked.
                    DebugTaskManager.postToMainHandler(Runnable {
                        callback(dataList)
                    })
                } catch (e: Exception) {
                    DebugLog.printErrStackTrace(TAG, e)
                }
            }

        })
    }

    /**
     * Returns null when the asset cannot be read or networkStatus is null. Otherwise it returns
     * the object under the status's firm id within the region section. getJSONObject throws if
     * either key is absent, and the caller's catch absorbs that.
     */
    private fun loadDebugDataFile(debugDataFilePath: String): JSONObject? {
        val dataJsonObj = DebugFileUtil.readJsonAsset(debugDataFilePath)
        dataJsonObj?.let {
            val firmIdKey = if (isCnSdk()) CHINA_FIRMID_KEY else NONCHINA_FIRMID_KEY
            val firmIdJson: JSONObject = it.getJSONObject(firmIdKey)
            networkStatus?.run {
                val firmIdJsonObj = firmIdJson.getJSONObject(firmId.toString())
                // The display name is dropped so that only ad-format objects remain; a non-object
                // entry would make getJSONObject in fetchFoldList throw.
                firmIdJsonObj.remove("name")
                return firmIdJsonObj
            }
        }

        return null
    }

    private fun createFoldListData(adFormatName: String, valueJsonObj: JSONObject): FoldListData {
        val items = buildFoldItems(adFormatName, valueJsonObj)
        return FoldListData(adFormatName, items)
    }

    /**
     * Adds one item per key, and each value must be an int because getInt throws otherwise.
     * Example: {"k":3} under format "Banner" yields one item carrying
     * NetworkDebuggerInfo("Banner", "k", 3).
     */
    private fun buildFoldItems(adFormatName: String, valueJsonObj: JSONObject): List<FoldItem> {
        val items = ArrayList<FoldItem>()
        for (key in valueJsonObj.keys()) {
            items.add(FoldItem(type = FoldItemType.DEBUGGER_INFO,
                networkStatus = networkStatus,
                debuggerInfo = MediatedInfo.NetworkDebuggerInfo(adFormatName,
                    key, valueJsonObj.getInt(key))))
        }
        return items
    }
}
