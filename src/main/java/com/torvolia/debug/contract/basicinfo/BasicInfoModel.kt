/*
 * Gathers app, SDK, device identifier, hardware, system and network details and turns them into
 * titled fold lists for a basic-info screen. Device and SDK records are built lazily once per
 * model and then changed in place, while app details are read again on every build.
 * getBasicInfoFoldList returns an immediate snapshot and schedules a task that registers info
 * getters with the SDK bridge. Their callbacks fill the identifier, carrier, app id and
 * init-status fields; the task then rebuilds the lists and posts them to the caller's callback
 * through the main handler.
 */
package com.torvolia.debug.contract.basicinfo

import android.os.Build
import com.torvolia.core.api.TUSDK
import com.torvolia.core.debugger.api.DebuggerDeviceInfo
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.core.debugger.api.IDeviceInfoGetter
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.R
import com.torvolia.debug.bean.BasicInfo
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemViewData
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.removeUaPrefix
import java.util.Locale
import java.util.TimeZone

internal class BasicInfoModel : BasicInfoContract.Model {
    /**
     * Created on first access by a builder or callback; Kotlin's default lazy is synchronized, so
     * the caller and the task share one Device whose fields the device-info callback overwrites.
     */
    private val deviceLazy = lazy { createDeviceInfo() }
    private val device: BasicInfo.Device
        get() = deviceLazy.value

    /**
     * The SDK record is shared the same way; app id and init status are the only fields changed
     * later, by the SDK-info callback.
     */
    private val sdkLazy = lazy { createSdkInfo() }
    private val sdk: BasicInfo.Sdk
        get() = sdkLazy.value

    /**
     * A null field shows as empty text; these are the fields the device-info callback writes, so a
     * snapshot taken before it runs shows whatever createDeviceInfo put there.
     */
    private fun setupDeviceIdFoldList(): FoldListData {
        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_device_id), itemList = arrayListOf(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_gaid), device.gaid ?: ""
                ), FoldItem(
                    title = getStringRes(R.string.torvolia_debug_oaid), device.oaid ?: ""
                ), FoldItem(
                    title = getStringRes(R.string.torvolia_debug_android_id), device.androidId ?: ""
                ), FoldItem(
                    title = getStringRes(R.string.torvolia_debug_imei), device.imei ?: ""
                ), FoldItem(
                    title = getStringRes(R.string.torvolia_debug_mac), device.mac ?: ""
                ), FoldItem(
                    title = getStringRes(R.string.torvolia_debug_upid), device.upId ?: ""
                )
            )
        )
    }

    private fun setupDeviceFoldList(): FoldListData {
        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_device_info),
            itemList = arrayListOf(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_brand), content = device.brand ?: ""
                ), FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_model), content = device.model ?: ""
                )
            )
        )
    }

    /**
     * Network type and IP address are read once, when the lazy Device is created, and are not
     * refreshed; MNC and MCC are rewritten by the device-info callback.
     */
    private fun setupNetFoldList(): FoldListData {
        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_device_net_info),
            itemList = arrayListOf(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_net_type),
                    content = device.netType ?: ""
                ), FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_net_ip_address), content = device.ipAddress ?: ""
                ), FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_net_mnc),
                    content = device.mnc ?: ""
                ), FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_net_mcc),
                    content = device.mcc ?: ""
                )
            )
        )
    }

    /**
     * Release, SDK level, language and time zone id are captured when the lazy record is created,
     * so later locale or zone changes do not show up in this model.
     */
    private fun setupSysFoldList(): FoldListData {
        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_device_sys_info),
            itemList = arrayListOf(

                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_sys_version_name),
                    content = "Android " + "${device.versionName}"
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_sys_version),
                    content = device.versionCode ?: ""
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_sys_language),
                    content = device.language ?: ""
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_device_sys_time_zone),
                    content = device.timeZone ?: ""
                )
            )
        )
    }

    private fun setupAppFoldList(): FoldListData {
        // App details are queried through DebugDeviceUtils on every call instead of being cached
        // like the device and SDK data.
        val app = createAppInfo()
        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_app_info), itemList = arrayListOf(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_app_package_name),
                    content = app.packageName ?: ""
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_app_version_name),
                    content = app.versionName ?: ""
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_app_version_code),
                    content = app.versionCode.toString()
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_sdk_version_name),
                    content = sdk.sdkVersion.removeUaPrefix()
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_debugger_lib_version_name),
                    content = sdk.debuggerPluginVersion ?: ""
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_sdk_app_id),
                    content = sdk.appId ?: ""
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_sdk_debug_key),
                    content = sdk.debugKey ?: "",
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_sdk_init_status),
                    content = if (sdk.isInitialized) {
                        getStringRes(R.string.torvolia_debug_yes)
                    } else {
                        getStringRes(R.string.torvolia_debug_no)
                    },
                    viewData = FoldItemViewData(
                        contentColorResId = if (sdk.isInitialized) {
                            // The content colour follows the Yes/No text: framework black when
                            // initialized, framework light red otherwise.
                            android.R.color.black
                        } else {
                            android.R.color.holo_red_light
                        }
                    )
                )
            )
        )
    }

    private fun createAppInfo() : BasicInfo.App {
        return BasicInfo.App(
            DebugDeviceUtils.getPackageName(getSdkContext()),
            DebugDeviceUtils.getVersionName(getSdkContext()),
            DebugDeviceUtils.getVersionCode(getSdkContext()),
        )
    }

    /**
     * Arguments are positional, so their order must match the Device constructor: six empty
     * strings, brand, model, release, SDK level as text, language, time zone id, network type, IP
     * address, then two empty strings.
     */
    private fun createDeviceInfo() : BasicInfo.Device {
        return BasicInfo.Device(
            "", "", "", "", "",
            "", Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT.toString(),
            Locale.getDefault().language, TimeZone.getDefault().id,
            DebugDeviceUtils.getNetworkType(getSdkContext()), DebugDeviceUtils.getIpAddress(),"","",
        )
    }

    /**
     * initStatus starts at 0, and only the SDK-info callback can set it to 1; the debug key is
     * read from the bridge once, when the lazy record is created.
     */
    private fun createSdkInfo() : BasicInfo.Sdk {
        return BasicInfo.Sdk(
            "1.1.2", TUSDK.getSDKVersionName(), "",
            initStatus = 0,
            debugKey = DebugSdkBridge.getDebugKey())
    }

    /**
     * fetchFoldListsInThread is started first; the lists returned here are then built from what
     * the records hold at that moment.
     */
    override fun getBasicInfoFoldList(updateCallback: (List<FoldListData>) -> Unit): List<FoldListData> {
        fetchFoldListsInThread(updateCallback)
        return listOf(
            setupAppFoldList(),
            setupDeviceIdFoldList(),
            setupDeviceFoldList(),
            setupSysFoldList(),
            setupNetFoldList()
        )
    }

    // Requests device and SDK info in the background, then delivers the refreshed lists on the main thread
    private fun fetchFoldListsInThread(updateCallback: (List<FoldListData>) -> Unit) {
        DebugTaskManager.runTask({
            // Each call registers a new getter with the bridge. Its callback overwrites all eight
            // identifier and carrier fields with what DebugDeviceUtils extracts from a possibly
            // null info object.
            DebugSdkBridge.setDeviceInfoGetter(object : IDeviceInfoGetter {
                override fun onDeviceInfoCallback(deviceInfo: DebuggerDeviceInfo?) {
                    device.gaid = DebugDeviceUtils.getGaid(deviceInfo)
                    device.mnc = DebugDeviceUtils.getMnc(deviceInfo)
                    device.mcc = DebugDeviceUtils.getMcc(deviceInfo)
                    device.imei = DebugDeviceUtils.getImei(deviceInfo)
                    device.oaid = DebugDeviceUtils.getOaid(deviceInfo)
                    device.androidId = DebugDeviceUtils.getAndroidId(deviceInfo)
                    device.upId = DebugDeviceUtils.getUpId(deviceInfo)
                    device.mac = DebugDeviceUtils.getMac(deviceInfo)
                }
            })

            DebugSdkBridge.setSdkInfoGetter(object : ISdkInfoGetter {
                override fun onSdkInfoCallback(sdkInfo: DebuggerSdkInfo?) {
                    // A null info object leaves the SDK record unchanged; a null app id is stored
                    // as empty text, and the boolean init flag becomes status 1 or 0.
                    sdkInfo?.apply {
                        sdk.appId = appId ?: ""
                        sdk.initStatus = if (isInitSdk) 1 else 0
                    }
                }
            })

            // Rebuilt after both getters are registered, so it holds whatever the callbacks have
            // written by now; the same builders as the immediate path keep both outputs in the
            // same order.
            val list = listOf(
                setupAppFoldList(),
                setupDeviceIdFoldList(),
                setupDeviceFoldList(),
                setupSysFoldList(),
                setupNetFoldList()
            )

            // The list captured above is the one delivered; nothing is rebuilt on the main thread.
            DebugTaskManager.postToMainHandler({
                updateCallback(list)
            })
        })
    }
}
