/*
 * Drives the integration check screen. It asks the model for grouped results and forwards them to
 * the view, and it decides when debugger mode may be opened. Opening goes through requestSdkInfo,
 * then checkDeniedDeviceInfo, and only then checks whether an ad network was pre-initialised or an
 * ad was loaded. If either was, the view is told to show debugger mode instead. Otherwise
 * setSdkDebugConfig enables and opens it through DebugModeManager.
 */
package com.torvolia.debug.contract.integratecheck

import com.torvolia.core.api.TUDebuggerConfig
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.isCnSdk

internal class IntegrateCheckPresenter(
    private val view: IntegrateCheckContract.View,
    private val model: IntegrateCheckContract.Model
) : IntegrateCheckContract.Presenter {

    private val debugModeManager by lazy { DebugModeManager }

    /**
     * Turning the mode on reaches the view only inside the SDK info callback. Turning it off only
     * updates the view and does not call closeDebuggerMode.
     */
    override fun onDebuggerModeChanged(debuggerMode: Boolean) {
        if (debuggerMode) {
            debugModeManager.requestSdkInfo { debuggerSdkInfo ->
                checkDeniedDeviceInfo(debuggerSdkInfo) {
                    // Because && binds tighter than ||, this holds when the info is non-null and
                    // either flag is set. Null info falls to the else branch.
                    if (debuggerSdkInfo != null && debuggerSdkInfo.isHavePreInitNetwork() ||
                        debuggerSdkInfo != null && debuggerSdkInfo.isHaveLoadAd()
                    ) {
                        view.showDebuggerMode(true)
                    } else {
                        view.showCheckedState(true)
                        setSdkDebugConfig(true)
                    }
                }
            }
        } else {
            view.showDebuggerMode(false)
        }
    }

    override fun closeDebuggerMode() {
        debugModeManager.closeDebuggerMode()
    }

    override fun checkDebuggerMode(): Boolean {
        return debugModeManager.isEnabled()
    }

    override fun checkIntegration() {
        // A null result from the model is shown as an empty list.
        model.fetchCheckResults { list ->
            view.showFoldListData(list ?: emptyList())
        }
    }

    override fun onFoldItemChanged(item: FoldItem?, curDebuggerMode: Boolean) {
        // Only an explicit false from supportDebugMode shows the tip; a null item, a null
        // networkStatus or a null flag all proceed.
        if (item == null || item.networkStatus?.supportDebugMode != false) {
            // When debugger mode is already on, the item is shown directly without requesting SDK
            // info.
            if (!curDebuggerMode) {
                debugModeManager.requestSdkInfo { debuggerSdkInfo ->
                    checkDeniedDeviceInfo(debuggerSdkInfo) {
                        if (debuggerSdkInfo != null && debuggerSdkInfo.isHavePreInitNetwork() ||
                            debuggerSdkInfo != null && debuggerSdkInfo.isHaveLoadAd()
                        ) {
                            view.showDebuggerMode(true)
                        } else {
                            view.showFoldItem(item)
                            setSdkDebugConfig(true)
                        }
                    }
                }
            } else {
                view.showFoldItem(item)
            }
        } else {
            view.showTip(getStringRes(R.string.torvolia_debug_ad_not_support_debug_mode, item.networkStatus?.name ?: ""))
        }
    }

    /**
     * A false argument does nothing. True sets the enabled flag before opening the debugger with a
     * default TUDebuggerConfig.
     */
    override fun setSdkDebugConfig(isSetSdkDebugConfig: Boolean) {
        if (isSetSdkDebugConfig) {
            debugModeManager.setEnabled(true)
            debugModeManager.openDebuggerMode(getSdkContext(), TUDebuggerConfig())
        }
    }

    /**
     * Calls runnable only when the device id may be used, and shows an error otherwise. With no
     * deny list, the stored device id must be non-empty. With a deny list, the list must not
     * contain the id key, which is the Android ID key for the CN SDK and the GAID key otherwise.
     */
    private fun checkDeniedDeviceInfo(debuggerSdkInfo: DebuggerSdkInfo?, runnable: () -> Unit) {
        val deniedUploadDeviceInfo: Array<String>? = debuggerSdkInfo?.deniedUploadDeviceInfo
        if (deniedUploadDeviceInfo.isNullOrEmpty()) {
            val deviceId = debugModeManager.getDeviceId()
            if (deviceId.isEmpty()) {
                val deviceIdKey = if (isCnSdk()) getStringRes(R.string.torvolia_debug_android_id_key) else getStringRes(R.string.torvolia_debug_gaid_key)
                view.showError(getStringRes(R.string.torvolia_debug_open_debugger_mode_failed_2, deviceIdKey))
            } else {
                runnable()
            }
        } else {
            val deviceIdKey = if (isCnSdk()) getStringRes(R.string.torvolia_debug_android_id_key) else getStringRes(R.string.torvolia_debug_gaid_key)
            // With a non-empty deny list, the stored device id itself is not checked.
            if (deniedUploadDeviceInfo.contains(deviceIdKey)) {
                view.showError(getStringRes(R.string.torvolia_debug_open_debugger_mode_failed 
                    ,deviceIdKey,deviceIdKey))
            } else {
                runnable()
            }
        }
    }
}
