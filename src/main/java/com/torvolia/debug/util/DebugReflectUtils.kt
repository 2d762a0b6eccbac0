package com.torvolia.debug.util

/**
 * Calls a public no-argument method by name. A missing method throws NoSuchMethodException, so
 * callers can fall back to another name.
 */
object DebugReflectUtils {
    @Suppress("UNCHECKED_CAST")
    fun <T> invokeMethod(clazz: Class<*>, methodName: String, target: Any?): T? {
        return clazz.getMethod(methodName).invoke(target) as T?
    }
}
