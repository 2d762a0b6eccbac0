/*
 * Flattens every item of every list into one JSONObject keyed by item title, returned directly or
 * as a DebuggerShareBean's JSON text.
 */
@file:JvmName("FoldListDataKt")

package com.torvolia.debug.bean

import org.json.JSONObject

fun List<FoldListData>.toJson(): JSONObject {
    val json = JSONObject()
    // JSONObject.put replaces an existing key, so a repeated title keeps the last item's content.
    forEach { foldListData ->
        foldListData.itemList.forEach { foldItem ->
            json.put(foldItem.title, foldItem.content)
        }
    }
    return json
}

fun List<FoldListData>.toShareBean(): DebuggerShareBean {
    val json = JSONObject()
    forEach { foldListData ->
        foldListData.itemList.forEach { foldItem ->
            json.put(foldItem.title, foldItem.content)
        }
    }
    return DebuggerShareBean(json.toString())
}
