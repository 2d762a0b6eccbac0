/*
 * Holds optional JSON text that the debugger shares, and it may be null.
 */
package com.torvolia.debug.bean

data class DebuggerShareBean(val jsonData: String?)
