/*
 * Keeps the debugger-mode switch and the device id in the SP store behind DebugSpUtil, and passes
 * the debugger config to the core SDK. saveDeviceInfoInSp registers a device-info getter through
 * DebugSdkBridge. Its callback stores the Android id for the CN SDK and the GAID otherwise.
 * openDebuggerMode then reads that id through getDeviceId, hands it to TUSDK.setDebuggerConfig and
 * records the mode as on. If the getter has not yet called back, getDeviceId returns "" and that
 * empty id is passed on. The enabled flag is separate: it is held only in memory and changes only
 * through setEnabled and closeDebuggerMode.
 */
package com.torvolia.debug.manager

import android.content.Context
import com.torvolia.core.api.TUDebuggerConfig
import com.torvolia.core.api.TUSDK
import com.torvolia.core.debugger.api.DebuggerDeviceInfo
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.core.debugger.api.IDeviceInfoGetter
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.DebugSpUtil
import com.torvolia.debug.util.isCnSdk

object DebugModeManager {
    /* ---------- 键名与成员变量 ---------- */
    private const val KEY_MODE      = "debugger_mode_key"
    /**
     * Key under which saveDeviceId writes and getDeviceId reads the id.
     */
    private const val KEY_DEVICE_ID = "debugger_device_id_key"

    /**
     * Mirrors the last value written by setDebugMode; readDebugMode reads SP, not this field.
     */
    private var debugModeFlag = false   // 是否已打开调试模式
    /**
     * Not persisted, so it is false again after each process start until setEnabled is called.
     */
    private var enabled       = false   // 【外部赋值】
    /**
     * An empty string means the id has not been loaded from SP yet.
     */
    private var cachedDeviceId: String = ""


    /* ---------- 调试模式开关 ---------- */

    /**
     * 写入 SP，记录调试模式开关
     */
    fun setDebugMode(isDebugMode: Boolean) {
        // The SP value survives restarts; the in-memory flag is updated after it.
        DebugSpUtil.setValue(KEY_MODE, isDebugMode)
        debugModeFlag = isDebugMode
    }

    /**
     * 返回外部赋值的标志
     */
    fun isEnabled() = enabled

    /**
     * 从 SP 读取上次保存的调试模式开关
     */
    fun readDebugMode(): Boolean = DebugSpUtil.getValue(KEY_MODE, false)

    /* ---------- 设备 ID 相关 ---------- */
    /**
     * 获取设备信息并把设备 ID 写入 SP
     */
    fun saveDeviceInfoInSp() {
        // When called on the main thread, registration runs on the debug thread pool; on any other
        // thread it runs immediately on that thread.
        DebugTaskManager.runTask({
            DebugSdkBridge.setDeviceInfoGetter(object : IDeviceInfoGetter {
                override fun onDeviceInfoCallback(deviceInfo: DebuggerDeviceInfo?) {
                    // A null deviceInfo saves nothing.
                    deviceInfo?.let { info ->
                        val androidId = DebugDeviceUtils.getAndroidId(info)
                        val gaid      = DebugDeviceUtils.getGaid(info)
                        // A null id is stored as an empty string.
                        if (isCnSdk()) saveDeviceId(androidId ?: "") else saveDeviceId(gaid ?: "")
                    }
                }
            })
        })
    }

    /**
     * 【外部赋值】
     */
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * Wraps the lambda in an ISdkInfoGetter and registers it; the callback runs only when the core
     * manager delivers SDK info.
     */
    fun requestSdkInfo(callback: (DebuggerSdkInfo) -> Unit) {
        DebugSdkBridge.setSdkInfoGetter(ISdkInfoGetter { info ->
            callback(info)
        })
    }

    /** 读取设备 ID，缓存为空时先从 SP 读取 */
    fun getDeviceId(): String {
        // Once a non-empty id is cached, SP is not read again. An empty result leaves the cache
        // empty, so the next call reads SP again.
        if (cachedDeviceId.isEmpty()) {
            cachedDeviceId = DebugSpUtil.getValue(KEY_DEVICE_ID, "")
        }
        // Logs on every call, including cache hits.
        DebugLog.d(
            "DebugModeManager",
            "getDeviceIdFromSp() >>> deviceId: $cachedDeviceId"
        )
        return cachedDeviceId
    }


    /**
     * 真正把 deviceId 存进 SP
     */
    private  fun saveDeviceId(deviceId: String) {
        DebugSpUtil.setValue(KEY_DEVICE_ID, deviceId)
    }

    /**
     * 打开调试模式
     */
    fun openDebuggerMode(context: Context, debuggerConfig: TUDebuggerConfig) {
        // Logs the per-format debugger types before the config is applied.
        DebugLog.d(
            "DebugModeManager",
            "openDebuggerMode() >>> debuggerConfig: networkFirmId = ${debuggerConfig.networkFirmId}, " +
                    "bannerType = ${debuggerConfig.bannerType}, " +
                    "interstitialType = ${debuggerConfig.interstitialType}, " +
                    "splashType = ${debuggerConfig.splashType}, " +
                    "rewarderVideoType = ${debuggerConfig.rewarderVideoType}, " +
                    "nativeType = ${debuggerConfig.nativeType}"
        )

        // 读取设备 ID
        val deviceId = getDeviceId()

        // 交给核心 SDK
        TUSDK.setDebuggerConfig(
            context,
            deviceId,
            debuggerConfig
        )

        // 写入调试模式到 SP
        setDebugMode(true)
    }


    /**
     * 关闭调试模式
     */
    fun closeDebuggerMode() {
        // This also clears the externally set enabled flag, which openDebuggerMode never sets.
        setDebugMode(false)
        enabled = false
    }
}
