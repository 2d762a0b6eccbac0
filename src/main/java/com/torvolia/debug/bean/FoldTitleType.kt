package com.torvolia.debug.bean

/**
 * Picks the title view FoldListView builds for a fold.
 */
enum class FoldTitleType {
    FOLD_ARROW,
    THREE_ELEMENT,
    FOUR_ELEMENT
}
