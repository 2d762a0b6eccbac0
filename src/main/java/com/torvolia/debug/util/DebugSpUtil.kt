/*
 * Reads and writes single typed values in a named SharedPreferences file, which defaults to
 * torvolia_debugger_ui. The runtime type of the default or of the value picks the String, Boolean,
 * Int, Long or Float accessor.
 */
package com.torvolia.debug.util

import android.content.Context

/**
 * debug sp util.
 */
class DebugSpUtil {
    companion object {
        /**
         * Retrieves the value from SharedPreferences.
         */
        @JvmStatic
        fun <T> getValue(key: String, defValue: T, spName: String = "torvolia_debugger_ui"): T {
            DebugLog.d("DebugSpUtil", "getValue() >>> key: $key, defValue: $defValue, spName: $spName")

            return try {
                val sharedPreferences = getSdkContext().getSharedPreferences(spName, Context.MODE_PRIVATE)

                // Any other type, including a null default, is returned without a read;
                // getValue("k", 0) on a key stored as a Long throws, is logged and returns 0.
                when (defValue) {
                    is String -> sharedPreferences.getString(key, defValue) as T
                    is Boolean -> sharedPreferences.getBoolean(key, defValue) as T
                    is Int -> sharedPreferences.getInt(key, defValue) as T
                    is Long -> sharedPreferences.getLong(key, defValue) as T
                    is Float -> sharedPreferences.getFloat(key, defValue) as T
                    else -> defValue
                }
            } catch (e: Exception) {
                DebugLog.printErrStackTrace("DebugSpUtil", e, "")
                defValue
            }
        }

        /**
         * Sets a value in SharedPreferences.
         */
        @JvmStatic
        fun <T> setValue(key: String, value: T, spName: String = "torvolia_debugger_ui") {
            DebugLog.d("DebugSpUtil", "setValue() >>> key: $key, value: $value, spName: $spName")

            val editor = getSdkContext()
                .getSharedPreferences(spName, Context.MODE_PRIVATE)
                .edit()

            // Unsupported types put nothing, yet commit still runs; it writes synchronously on the
            // calling thread, its result is ignored, and unlike getValue no exception is caught
            // here.
            when (value) {
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
            }

            editor.commit()
        }
    }
}
