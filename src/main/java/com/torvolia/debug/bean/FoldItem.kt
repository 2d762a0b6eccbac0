/*
 * Holds one row of a foldable debugger list: its text, row type and any network, consent,
 * placement or ad source data.
 */
package com.torvolia.debug.bean

data class FoldItem(
    val title: String = "",
    val content: String = "",
    val type: FoldItemType = FoldItemType.BASIC_INFO,
    val networkStatus: MediatedInfo.NetworkStatus? = null,
    val debuggerInfo: MediatedInfo.NetworkDebuggerInfo? = null,
    var isInDebuggerMode: Boolean = false,
    val viewData: FoldItemViewData? = null,
    val cmpBean: UmpData.CMPBean? = null,
    val plcInfo: OnlinePlcInfo.PlcViewData? = null,
    var adSourceInfo: OnlinePlcInfo.AdSourceData? = null,
) {
    /**
     * Gives 0 when no ad source is attached.
     */
    val adSourceId: Int
        get() = adSourceInfo?.id ?: 0
}
