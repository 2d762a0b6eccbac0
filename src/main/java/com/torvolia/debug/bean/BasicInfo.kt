/*
 * Nests three data classes for SDK, app and device details; they are scoped inside BasicInfo but
 * do not extend it.
 */
package com.torvolia.debug.bean

sealed class BasicInfo {
    data class Sdk(val debuggerPluginVersion: String?, val sdkVersion: String?, var appId: String? = "", val appKey: String? = "", var initStatus: Int = 0, val debugKey: String? = "") {
        /**
         * True only when initStatus is exactly 1; the default 0 and any other value read as not
         * initialized.
         */
        val isInitialized: Boolean
            get() = initStatus == 1
    }


    data class App(val packageName: String?, val versionName: String?, val versionCode: Int)

    data class Device(
        var gaid: String?,
        var oaid: String?,
        var androidId: String?,
        var imei: String?,
        var mac: String?,
        var upId: String?,
        val brand: String?,
        val model: String?,
        val versionName: String?,
        val versionCode: String?,
        val language: String?,
        val timeZone: String?,
        val netType: String?,
        val ipAddress: String?,
        var mnc: String?,
        var mcc: String?
    )
}
