/*
 * Turns the SDK's online placement data into fold lists for the debug screens. Each load method
 * passes DebugSdkBridge a PlcCfgGetter. The getter parses the JSON answer and calls back with
 * folds, or forwards the error text to the optional errorCallback. loadPlcList is the only place
 * here that creates PlcData objects, and the other two loads take one of them. loadPlcDataWithJson
 * also writes the strategy and ad sources back onto that shared PlcData. Missing arrays and
 * entries that are not objects become empty lists instead of failures.
 */
package com.torvolia.debug.contract.onlineplc

import android.content.Context
import com.torvolia.core.debugger.api.IOnlinePlcCfgGetter
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdBidType
import com.torvolia.debug.bean.DebugAdProxy
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.FoldTitleExtraInfo
import com.torvolia.debug.bean.FoldTitleType
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.bean.formatToNetworkLabel
import com.torvolia.debug.bean.toAdFormat
import com.torvolia.debug.bean.toPlcType
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.util.getStringRes
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the online debugging folds from the SDK's placement config, traffic groups and ad source
 * strategy, all requested through DebugSdkBridge.
 */
class OnlineAdPlcModel : OnlineAdPlcContract.Model {

    /**
     * The local extras a placement loads with: the ad view size for formats that have one.
     */
    override fun buildParams(plcData: OnlinePlcInfo.PlcData): Map<String, Any> {
        // A null from buildSizeParams becomes an empty map, so callers always get a map.
        return DebugAdProxy.buildSizeParams(plcData.format) ?: emptyMap()
    }

    /**
     * One fold titled with the placement, holding a traffic group row and a segment row that share
     * the placement's group list.
     */
    override fun loadPlcData(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        callback: (foldListData: FoldListData) -> Unit,
        errorCallback: ((error: DebuggerError.Error) -> Unit)?
    ) {
        // The placement id selects which group info is requested. The answer's groups array is
        // parsed into PlcGroupData, and an absent array gives an empty list.
        DebugSdkBridge.reqPlacementGroupInfo(context, plcData.id, PlcCfgGetter(errorCallback) { data ->
            val groups = parseGroups(data.optJSONArray(KEY_GROUPS))
            // Both rows hold the same groups list instance and differ only in isSegment. The
            // traffic group row comes first with false, then the segment row with true.
            callback(
                FoldListData(
                    title = plcData.name,
                    itemList = listOf(false, true).map { isSegment ->
                        FoldItem(
                            type = FoldItemType.PLACE_GROUP_INFO,
                            plcInfo = OnlinePlcInfo.PlcViewData(plcData = plcData, plcGroupDataList = groups, isSegment = isSegment)
                        )
                    },
                    type = FoldTitleType.THREE_ELEMENT,
                    extraTitleInfo = FoldTitleExtraInfo(
                        rightTopText = getStringRes(R.string.torvolia_debug_ol_ad_source_id_show, plcData.id),
                        rightBottomText = plcData.format.formatToNetworkLabel()
                    )
                )
            )
        })
    }

    /**
     * The ad sources of the traffic group and segment in wfJsonObj; they also become the
     * placement's ad source list.
     */
    override fun loadPlcDataWithJson(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        wfJsonObj: JSONObject,
        callback: (foldListDataList: List<FoldListData>) -> Unit,
        errorCallback: ((error: DebuggerError.Error) -> Unit)?
    ) {
        // wfJsonObj goes to the bridge as it is, next to the placement id, to pick the strategy
        // being asked for.
        DebugSdkBridge.reqPlacementStrategy(context, plcData.id, wfJsonObj, PlcCfgGetter(errorCallback) { data ->
            val adSources = parseAdSources(data.optJSONArray(KEY_AD_SOURCES), plcData)
            // These are set before the callback runs, so any holder of this same PlcData sees the
            // new strategy and ad sources by the time the folds arrive.
            plcData.placeStrategy = data
            plcData.adSourceDataList = adSources
            // The result is always a single fold, even when there are no ad sources; in that case
            // its item list is empty.
            callback(
                listOf(
                    FoldListData(
                        title = getStringRes(R.string.torvolia_debug_ol_ad_sources),
                        itemList = adSources.map {
                            // Every row points at the same PlcData; only adSourceInfo tells them
                            // apart.
                            FoldItem(
                                type = FoldItemType.AD_SOURCE_INFO,
                                plcInfo = OnlinePlcInfo.PlcViewData(plcData = plcData),
                                adSourceInfo = it
                            )
                        }
                    )
                )
            )
        })
    }

    /**
     * One fold per ad format, each holding a row with that format's placements.
     */
    override fun loadPlcList(
        context: Context,
        callback: (foldListDataList: List<FoldListData>) -> Unit,
        errorCallback: ((error: DebuggerError.Error) -> Unit)?
    ) {
        // No placement id is passed here: the whole placement config is requested.
        DebugSdkBridge.reqPlacementConfig(context, PlcCfgGetter(errorCallback) { data ->
            val placements = data.optJSONArray(KEY_PLACEMENTS).objects().map {
                // The opt getters give defaults instead of throwing, so an entry with missing
                // fields still yields a placement.
                OnlinePlcInfo.PlcData(
                    id = it.optString("id"),
                    name = it.optString("name"),
                    type = it.optInt("type").toPlcType(),
                    format = it.optInt("format").toAdFormat()
                )
            }
            // groupBy keeps the order in which formats first appear. For example, placements of
            // formats A, B, A give two folds: A's with two placements, then B's with one.
            callback(placements.groupBy { it.format }.map { (format, plcDataList) ->
                FoldListData(
                    title = getStringRes(R.string.torvolia_debug_ol_placement_format, format.formatToNetworkLabel()),
                    itemList = listOf(
                        FoldItem(
                            type = FoldItemType.PLACE_LIST_INFO,
                            plcInfo = OnlinePlcInfo.PlcViewData(plcDataList = plcDataList.toMutableList())
                        )
                    )
                )
            })
        })
    }

    /**
     * A null array, or a group with no segments array, yields an empty list rather than an error.
     */
    private fun parseGroups(groups: JSONArray?): MutableList<OnlinePlcInfo.PlcGroupData> {
        return groups.objects().map { group ->
            OnlinePlcInfo.PlcGroupData(
                tgId = group.optInt("t_g_id"),
                tgName = group.optString("name"),
                segments = group.optJSONArray("segments").objects().map {
                    OnlinePlcInfo.PlcGroupSegment(id = it.optInt("seg_id"), name = it.optString("name"))
                }.toMutableList()
            )
        }.toMutableList()
    }

    /**
     * The format is taken from the placement, not from the JSON entry.
     */
    private fun parseAdSources(adSources: JSONArray?, plcData: OnlinePlcInfo.PlcData): List<OnlinePlcInfo.AdSourceData> {
        return adSources.objects().map {
            // An unknown or missing bid_type falls back to AdBidType.WF, and a missing price falls
            // back to 0.0.
            OnlinePlcInfo.AdSourceData(
                id = it.optInt("id"),
                name = it.optString("name"),
                adBidType = AdBidType.values().find { type -> type.value == it.optString("bid_type") } ?: AdBidType.WF,
                adFormat = plcData.format,
                networkFirmId = it.optInt("network_firm_id"),
                networkName = it.optString("network_name"),
                price = it.optDouble("price", 0.0)
            )
        }
    }

    /**
     * Entries that are not JSON objects are dropped, because optJSONObject returns null for them.
     * For example, [{..}, 5, {..}] gives two objects.
     */
    private fun JSONArray?.objects(): List<JSONObject> {
        if (this == null) return emptyList()
        return (0 until length()).mapNotNull { optJSONObject(it) }
    }

    /**
     * Hands a successful answer to onData and an error, as its text, to errorCallback.
     */
    private class PlcCfgGetter(
        private val errorCallback: ((error: DebuggerError.Error) -> Unit)?,
        private val onData: (JSONObject) -> Unit
    ) : IOnlinePlcCfgGetter {
        override fun onOnlinePlcCfgSuccess(data: JSONObject?) {
            // A null answer is treated as an empty object, so the parsers find no arrays and build
            // empty lists.
            onData(data ?: JSONObject())
        }

        override fun onOnlinePlcCfgError(msg: String?) {
            // Without an errorCallback the error is dropped. A null message becomes an empty
            // string.
            errorCallback?.invoke(DebuggerError.Error(msg ?: ""))
        }
    }

    /**
     * These are the keys read from the bridge's JSON answers.
     */
    companion object {
        private const val KEY_PLACEMENTS = "placements"
        private const val KEY_GROUPS = "groups"
        private const val KEY_AD_SOURCES = "ad_sources"
    }
}
