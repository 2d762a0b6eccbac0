/*
 * Represents a debugger failure that carries a single error message string.
 */
package com.torvolia.debug.bean

sealed class DebuggerError {
    data class Error(val errorMsg:String/*错误异常信息码*/) : DebuggerError()
}
