/*
 * Models the placements shown in a debug view: each placement carries its ad sources, and groups
 * carry segments, with selection held as isSelected flags on the items themselves. PlcViewData
 * wraps these lists, and its isSegment flag decides whether it works on the groups or on the
 * segments of the selected group. getListData turns that level into PlaceGroupData rows, and
 * updateSelected applies a chosen row id back to the flags.
 */
package com.torvolia.debug.bean

sealed class OnlinePlcInfo {

    data class PlcViewData(
        var plcData: PlcData? = null,
        val plcDataList: MutableList<PlcData>? = null,
        val plcGroupDataList: MutableList<PlcGroupData>? = null,
        val isSegment: Boolean = false
    ) {
        /**
         * Takes the first selected group, then its first selected segment; yields 0 when the list
         * or its segments are null or nothing is selected.
         */
        fun getSelectedSegmentId(): Int {
            return plcGroupDataList?.find { it.isSelected }?.segments?.find { it.isSelected }?.id ?: 0
        }

        fun getSelectedGroupId(): Int {
            return plcGroupDataList?.find { it.isSelected }?.tgId ?: 0
        }

        /**
         * Moves the selection flag to the item whose id matches and returns true when the
         * selection changed; in segment mode only the selected group's segments are touched.
         * Re-choosing the selected item returns false because it is the same object. For segments
         * A(1, selected) and B(2), id 2 clears A, sets B and returns true.
         */
        fun updateSelected(placeGroupData: DebugPopWindowData.PlaceGroupData): Boolean {
            if (isSegment) {
                var selected: PlcGroupSegment? = null
                var itemSelected: PlcGroupSegment? = null
                val selectedGroupSegments = plcGroupDataList?.find { it.isSelected }?.segments
                selectedGroupSegments?.forEach {
                    if (it.isSelected) {
                        it.isSelected = false
                        selected = it
                    }
                    if (it.id == placeGroupData.id) {
                        it.isSelected = true
                        itemSelected = it
                    }
                }
                return selected != itemSelected
            } else {
                // Two passes: every group is cleared first, then each group whose tgId matches is
                // set, so duplicate tgIds all end up selected.
                var selected: PlcGroupData? = null
                plcGroupDataList?.forEach {
                    if (it.isSelected) {
                        selected = it
                        it.isSelected = false
                    }
                }
                var itemSelected: PlcGroupData? = null
                plcGroupDataList?.forEach {
                    if (it.tgId == placeGroupData.id) {
                        itemSelected = it
                        it.isSelected = true
                    }
                }
                val changed = selected != itemSelected
                if (changed) {
                    // a newly selected group starts with its first segment selected
                    itemSelected?.segments?.firstOrNull()?.isSelected = true
                }
                return changed
            }
        }

        /**
         * Builds new rows on each call, so edits to them leave the flags alone; the last argument
         * marks segment rows. Returns null when the list or, in segment mode, the selected group
         * is missing.
         */
        fun getListData(): MutableList<DebugPopWindowData.PlaceGroupData>? {
            return if (isSegment) {
                plcGroupDataList?.find { it.isSelected }?.segments?.map {
                    DebugPopWindowData.PlaceGroupData(
                        it.id,
                        it.name,
                        it.isSelected,
                        true
                    )
                }?.toMutableList()
            } else {
                plcGroupDataList?.map {
                    DebugPopWindowData.PlaceGroupData(
                        it.tgId,
                        it.tgName,
                        it.isSelected,
                        false
                    )
                }?.toMutableList()
            }
        }
    }

    /**
     * placement data
     */
    data class PlcData(
        val id: String,
        val name: String,
        val type: PlcType,
        val format: AdFormat,
        var placeStrategy: Any? = null,
        var adSourceDataList: List<AdSourceData>? = null
    ) {

        /**
         * Copies each ad source too, so status or price changes on the copy leave the original's
         * sources alone; placeStrategy is shared.
         */
        fun copy(): PlcData {
            return PlcData(
                id,
                name,
                type,
                format,
                placeStrategy,
                adSourceDataList?.map { it.copy() }
            )
        }
    }

    /**
     * ad source item
     */
    data class AdSourceData(
        val id: Int,
        val name: String,
        val adBidType: AdBidType,
        val adFormat: AdFormat,
        val networkFirmId: Int,
        val networkName: String,
        var price: Double = 0.0,
        var loadStatus: AdLoadStatus = AdLoadStatus.IDLE,
        var isSelected: Boolean = true,
        var loadTip: String = "",
    ) {

        fun copy(): AdSourceData {
            return AdSourceData(
                id,
                name,
                adBidType,
                adFormat,
                networkFirmId,
                networkName,
                price,
                loadStatus,
                isSelected,
                loadTip
            )
        }
    }

    /**
     * plc group data
     */
    data class PlcGroupData(
        val tgId: Int,
        val tgName: String,
        val segments: MutableList<PlcGroupSegment>?,
        var isSelected: Boolean = false
    )

    /**
     * plc group segment data
     */
    data class PlcGroupSegment(
        val id: Int,
        val name: String,
        var isSelected: Boolean = false
    )
}
