package com.torvolia.debug.bean

/**
 * itemList is replaceable.
 */
data class FoldListData(
    val title: String,
    var itemList: List<FoldItem>,
    val titleShowArrow: Boolean = true,
    val type: FoldTitleType = FoldTitleType.FOLD_ARROW,
    val extraTitleInfo: FoldTitleExtraInfo? = null
)
