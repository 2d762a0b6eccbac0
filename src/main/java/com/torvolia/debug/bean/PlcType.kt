/*
 * Two placement kinds, each carrying an integer code in value.
 */
package com.torvolia.debug.bean

enum class PlcType(val value: Int) {
    NORMAL(1),
    SHARE(2)
}
