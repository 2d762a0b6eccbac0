/*
 * Routes leveled log calls through a replaceable TUPoLogInterface held in the shared field impl,
 * and every e/i/w/v/d/printErrStackTrace call does nothing until setDebugLogImp stores one. The
 * level methods append the calling thread's id to the message and pass the format arguments
 * through unchanged, so formatting happens inside the implementation. A private implementation
 * over android.util.Log formats only when arguments are present and maps each level to the
 * matching Log method.
 */
package com.torvolia.debug.util

import android.util.Log

class DebugLog {

    companion object {

        /**
         * Null by default and read by each logging call, so replacing it redirects all later
         * output.
         */
        var impl: TUPoLogInterface? = null

        val ONLINE_TAG = "torvolia_online_test"

        // Implementation that writes to android.util.Log
        private val androidLogImpl: TUPoLogInterface = object : TUPoLogInterface {
            // Formatting is skipped when no arguments are given, so a message with a literal
            // percent sign is logged as is; with arguments, a pattern that doesn't match them
            // makes String.format throw.
            override fun error(tag: String?, msg: String, vararg obj: Any?) {
                var msg = msg
                if (obj.isNotEmpty()) {
                    msg = String.format(msg, *obj)
                }
                Log.e(tag, msg)
            }

            override fun debug(tag: String?, msg: String, vararg obj: Any?) {
                var msg = msg
                if (obj.isNotEmpty()) {
                    msg = String.format(msg, *obj)
                }
                Log.d(tag, msg)
            }

            override fun info(tag: String?, msg: String, vararg obj: Any?) {
                var msg = msg
                if (obj.isNotEmpty()) {
                    msg = String.format(msg, *obj)
                }
                Log.i(tag, msg)
            }

            override fun verbose(tag: String?, msg: String, vararg obj: Any?) {
                var msg = msg
                if (obj.isNotEmpty()) {
                    msg = String.format(msg, *obj)
                }
                Log.v(tag, msg)
            }

            override fun warn(tag: String?, msg: String, vararg obj: Any?) {
                var msg = msg
                if (obj.isNotEmpty()) {
                    msg = String.format(msg, *obj)
                }
                Log.w(tag, msg)
            }

            // A null or empty format logs only the throwable's message with no stack trace, or an
            // empty line if tr is also null; otherwise the formatted text is followed by two
            // spaces and the full stack trace.
            override fun errorWithStackTrace(tag: String?, tr: Throwable?, format: String?, vararg obj: Any?) {
                if (format.isNullOrEmpty()) {
                    val str = tr?.message ?: ""
                    Log.e(tag, str)
                } else {
                    var msg: String = format
                    if (obj.isNotEmpty()) {
                        msg = String.format(msg, *obj)
                    }
                    Log.e(tag, msg + "  " + Log.getStackTraceString(tr))
                }
            }
        }

        fun setDebugLogImp(imp: TUPoLogInterface?) {
            impl = imp
        }

        /**
         * Runs before formatting: for "load %s" with argument "a" on thread 7, the implementation
         * receives "load %s threadId = 7", and the Android one logs "load a threadId = 7".
         */
        private fun appendThreadId(msg: String): String {
            return "$msg threadId = " + Thread.currentThread().id
        }

        @JvmStatic
        fun e(tag: String?, msg: String, vararg obj: Any?) {
            // Reads the shared field once so the null check and the call use the same instance.
            val impl = impl
            impl?.error(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun i(tag: String?, msg: String, vararg obj: Any?) {
            val impl = impl
            impl?.info(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun w(tag: String?, msg: String, vararg obj: Any?) {
            val impl = impl
            impl?.warn(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun v(tag: String?, msg: String, vararg obj: Any?) {
            val impl = impl
            impl?.verbose(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun d(tag: String?, msg: String, vararg obj: Any?) {
            val impl = impl
            impl?.debug(tag, appendThreadId(msg), *obj)
        }

        /**
         * The default empty format selects the message-only branch of errorWithStackTrace in the
         * Android implementation.
         */
        @JvmStatic
        fun printErrStackTrace(tag: String?, tr: Throwable?, format: String? = "", vararg obj: Any?) {
            val impl = impl
            impl?.errorWithStackTrace(tag, tr, format, *obj)
        }

        interface TUPoLogInterface {
            fun debug(tag: String?, msg: String, vararg obj: Any?)

            fun error(tag: String?, msg: String, vararg obj: Any?)

            fun info(tag: String?, msg: String, vararg obj: Any?)

            fun verbose(tag: String?, msg: String, vararg obj: Any?)

            fun warn(tag: String?, msg: String, vararg obj: Any?)

            fun errorWithStackTrace(tag: String?, tr: Throwable?, format: String?, vararg obj: Any?)
        }
    }
}
