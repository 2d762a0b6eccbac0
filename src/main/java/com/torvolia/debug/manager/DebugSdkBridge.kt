/*
 * Routes debugger requests to the CoreDebuggerManager singleton, which is created lazily on first
 * use. It also holds the debug key that the placement requests need. The config and strategy
 * requests check that key first; if it is missing they report a localized error through
 * onOnlinePlcCfgError and never reach the core manager. isVersionCompatible reads the incompatible
 * version by reflection and treats any failure as compatible.
 */
package com.torvolia.debug.manager

import android.content.Context
import com.torvolia.core.debugger.CoreDebuggerManager
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.core.debugger.api.IDeviceInfoGetter
import com.torvolia.core.debugger.api.IOnlinePlcCfgGetter
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.R
import com.torvolia.debug.util.DebugReflectUtils
import com.torvolia.debug.util.compareVersions
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import org.json.JSONObject

object DebugSdkBridge {

    /**
     * The Kotlin lazy used here is synchronized by default, so concurrent first calls share one
     * instance.
     */
    private val coreManagerLazy = lazy(CoreManagerFactory)
    private fun getCoreManager(): CoreDebuggerManager = coreManagerLazy.value

    /**
     * Starts as an empty string, so the key-checked requests fail until setDebugKey stores a
     * non-empty value.
     */
    private var debugKey: String? = ""
    fun getDebugKey() = debugKey


    /** 取 Debugger SDK 信息 */
    fun getSdkInfo(): DebuggerSdkInfo = getCoreManager().sdkInfo


    /** 设置设备信息获取器 */
    fun setDeviceInfoGetter(deviceInfoGetter: IDeviceInfoGetter) {
        // Uses the context from getSdkContext instead of one supplied by the caller.
        getCoreManager().setDeviceInfoGetter(getSdkContext(), deviceInfoGetter)
    }

    /** 设置 SDK 信息获取器 */
    fun setSdkInfoGetter(sdkInfoGetter: ISdkInfoGetter) {
        getCoreManager().setSdkInfoGetter(sdkInfoGetter)
    }

    /** 缓存调试密钥 */
    fun setDebugKey(debugKey: String?) {
        // Null is accepted and, like "", makes the key-checked requests report the key error.
        this.debugKey = debugKey
    }

    /** 拉取调试计划配置，无调试密钥时回调错误 */
    fun reqPlacementConfig(context: Context, onlinePlcCfgGetter: IOnlinePlcCfgGetter) {
        if (!debugKey.isNullOrEmpty()) {
            // Only the application context is handed on, not the caller's context.
            getCoreManager().reqPlacementConfig(
                context.applicationContext,
                debugKey,
                onlinePlcCfgGetter
            )
        } else {
            // The error message comes from a string resource, and the callback is invoked
            // synchronously on the caller's thread.
            onlinePlcCfgGetter.onOnlinePlcCfgError(
                getStringRes(R.string.torvolia_debug_ol_debug_key_error)
            )
        }
    }

    /** 拉取调试计划组详情 */
    fun reqPlacementGroupInfo(
        context: Context,
        placementId: String,
        onlinePlcCfgGetter: IOnlinePlcCfgGetter
    ) {
        // Forwards debugKey as is, without the empty check used by the other two requests.
        getCoreManager().reqPlacementGroupInfo(
            context.applicationContext,
            placementId,
            debugKey,
            onlinePlcCfgGetter
        )
    }

    /** 拉取调试计划策略 */
    fun reqPlacementStrategy(
        context: Context,
        placementId: String,
        wfJsonObj: JSONObject,
        onlinePlcCfgGetter: IOnlinePlcCfgGetter
    ) {
        if (!debugKey.isNullOrEmpty()) {
            getCoreManager().reqPlacementStrategy(
                context.applicationContext,
                placementId,
                debugKey,
                wfJsonObj,
                onlinePlcCfgGetter
            )
        } else {
            // Same error path as reqPlacementConfig when the key is null or empty.
            onlinePlcCfgGetter.onOnlinePlcCfgError(
                getStringRes(R.string.torvolia_debug_ol_debug_key_error)
            )
        }
    }

    /**
     * 检查调试 SDK 是否与主 SDK 兼容
     */
    fun isVersionCompatible(debuggerSdkInfo: DebuggerSdkInfo?): Boolean {
        // Any Throwable, including a missing getter or a failed reflective call, yields true.
        return try {
            // 1. 反射拿到 incompatibleVersion 字符串
            val ver = DebugReflectUtils.invokeMethod(
                DebuggerSdkInfo::class.java,
                "getIncompatibleVersion",
                debuggerSdkInfo
            ) as? String

            // 2. 为空或空串 -> 视为兼容
            if (ver.isNullOrEmpty()) {
                // No incompatible version reported, so there is nothing to compare against.
                true
            } else {
                // Compatible only when compareVersions gives a positive result; zero or negative
                // means incompatible.
                compareVersions("1.1.2", ver) > 0
            }
        } catch (e: Throwable) {
            // 若出现版本问题或字段缺失，默认放行
            true
        }
    }
}
