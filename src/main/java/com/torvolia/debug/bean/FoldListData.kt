package com.torvolia.debug.bean

/**
 * itemList is replaceable and mutable.
 */
internal data class FoldListData(
    val title: String,
    var itemList: MutableList<FoldItem>,
    val titleShowArrow: Boolean = true,
    val type: FoldTitleType = FoldTitleType.FOLD_ARROW,
    val extraTitleInfo: FoldTitleExtraInfo? = null
)
