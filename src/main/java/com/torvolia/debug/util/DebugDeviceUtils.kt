package com.torvolia.debug.util

import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import com.torvolia.core.debugger.api.DebuggerDeviceInfo
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import org.json.JSONObject

/**
 * Static app and device info helpers. Each ID getter first tries getDebugX on DebuggerDeviceInfo
 * by reflection, then getX, and finally reads the key from getDeviceInfoJsonObj().
 */
class DebugDeviceUtils {

    companion object {
        private const val UPID_KEY = "upid" // getDeviceInfoJsonObj() 返回的键
        private const val ANDROID_ID_KEY = "android_id" // getDeviceInfoJsonObj() 返回的键
        private const val GAID_KEY = "gaid" // getDeviceInfoJsonObj() 返回的键
        private const val OAID_KEY = "oaid" // getDeviceInfoJsonObj() 返回的键
        private const val IMEI_KEY = "imei" // getDeviceInfoJsonObj() 返回的键
        private const val MAC_KEY = "mac" // getDeviceInfoJsonObj() 返回的键
        private const val MNC_KEY = "mnc" // getDeviceInfoJsonObj() 返回的键
        private const val MCC_KEY = "mcc" // getDeviceInfoJsonObj() 返回的键

        /**
         * Retrieves the package name of the application
         * @return The package name of the application
         */
        @JvmStatic
        fun getPackageName(context: Context): String {
            return context.packageName
        }

        /**
         * Retrieves the version code of the application
         * @return The version code of the application
         */
        @JvmStatic
        fun getVersionCode(context: Context): Int {
            return getPackageInfo(context).versionCode
        }

        /**
         * Retrieves the version name of the application
         * @return The version name of the application
         */
        @JvmStatic
        fun getVersionName(context: Context): String {
            return getPackageInfo(context).versionName ?: ""
        }

        /**
         * Retrieves the package information of the application
         * @return The package information of the application
         */
        @JvmStatic
        fun getPackageInfo(context: Context): PackageInfo {
            // Flags 0 asks for no optional PackageInfo fields.
            return context.packageManager.getPackageInfo(getPackageName(context), 0)
        }

        /**
         * Gets the Mobile Network Code (MNC).
         * @return The MNC or null if unavailable.
         */
        fun getMnc(deviceInfo: DebuggerDeviceInfo? = null): String? {
            // Only an exception moves to the next source; a null result from the first call is
            // returned as is.
            return try {
                DebugReflectUtils.invokeMethod<String>(
                    DebuggerDeviceInfo::class.java,
                    "getDebugMnc",
                    deviceInfo
                )
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod<String>(
                        DebuggerDeviceInfo::class.java,
                        "getMnc",
                        deviceInfo
                    )
                } catch (e: Exception) {
                    // Null when the JSON cannot be fetched, the key is absent, or the value is not
                    // a String.
                    optValue<String>(MNC_KEY, getDeviceInfoJson(deviceInfo))
                }
            }
        }

        /**
         * Gets the application name from the package manager.
         * @return The application name or null if unavailable.
         */
        @JvmStatic
        fun getAppName(context: Context, packageName: String = getPackageName(context)): String? {
            val packageManager = context.packageManager
            return try {
                val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
                // Any failure, including an unknown package, yields null.
                packageManager.getApplicationLabel(applicationInfo).toString()
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Gets the OAID (Open Anonymous ID).
         * @return The OAID or null if unavailable.
         */
        fun getOaid(deviceInfo: DebuggerDeviceInfo? = null): String? {
            // Same three-step fallback as getMnc, with OAID_KEY as the last resort.
            return try {
                DebugReflectUtils.invokeMethod<String>(
                    DebuggerDeviceInfo::class.java,
                    "getDebugOaid",
                    deviceInfo
                )
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod<String>(
                        DebuggerDeviceInfo::class.java,
                        "getOaid",
                        deviceInfo
                    )
                } catch (e: Exception) {
                    optValue<String>(OAID_KEY, getDeviceInfoJson(deviceInfo))
                }
            }
        }

        /**
         * Gets the UpId.
         * @return The UpId or null if unavailable.
         */
        fun getUpId(deviceInfo: DebuggerDeviceInfo? = null): String? {
            // Same three-step fallback as getMnc, with UPID_KEY as the last resort.
            return try {
                DebugReflectUtils.invokeMethod<String>(
                    DebuggerDeviceInfo::class.java,
                    "getDebugUpId",
                    deviceInfo
                )
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod<String>(
                        DebuggerDeviceInfo::class.java,
                        "getUpId",
                        deviceInfo
                    )
                } catch (e: Exception) {
                    optValue<String>(UPID_KEY, getDeviceInfoJson(deviceInfo))
                }
            }
        }

        /**
         * Retrieves the IP address of the device.
         * @return The IP address of the device or an empty string if retrieval fails.
         */
        @JvmStatic
        fun getIpAddress(): String {
            try {
                // If getNetworkInterfaces() returns null, Collections.list throws; the catch below
                // then yields "".
                val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (networkInterface in interfaces) {
                    val addresses = Collections.list(networkInterface.inetAddresses)
                    for (address in addresses) {
                        // Returns the first non-loopback IPv4 address in enumeration order. IPv6
                        // addresses are skipped.
                        if (!address.isLoopbackAddress && address is Inet4Address) {
                            return address.hostAddress ?: ""
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Checks if the device's default language is Chinese.
         * @return True if the device's language is Chinese, false otherwise.
         */
        fun isChineseLanguage(): Boolean {
            // Compares only the language code, so both zh-CN and zh-TW match.
            return Locale.getDefault().language == Locale.CHINESE.language
        }

        /**
         * Gets the Google Advertising ID (GAID).
         * @return The GAID or null if unavailable.
         */
        fun getGaid(deviceInfo: DebuggerDeviceInfo? = null): String? {
            // Same three-step fallback as getMnc, with GAID_KEY as the last resort.
            return try {
                DebugReflectUtils.invokeMethod<String>(
                    DebuggerDeviceInfo::class.java,
                    "getDebugGaid",
                    deviceInfo
                )
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod<String>(
                        DebuggerDeviceInfo::class.java,
                        "getGaid",
                        deviceInfo
                    )
                } catch (e: Exception) {
                    optValue<String>(GAID_KEY, getDeviceInfoJson(deviceInfo))
                }
            }
        }

        /**
         * Gets the Mobile Country Code (MCC).
         * @return The MCC or null if unavailable.
         */
        fun getMcc(deviceInfo: DebuggerDeviceInfo? = null): String? {
            // Same three-step fallback as getMnc, with MCC_KEY as the last resort.
            return try {
                DebugReflectUtils.invokeMethod<String>(
                    DebuggerDeviceInfo::class.java,
                    "getDebugMcc",
                    deviceInfo
                )
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod<String>(
                        DebuggerDeviceInfo::class.java,
                        "getMcc",
                        deviceInfo
                    )
                } catch (e: Exception) {
                    optValue<String>(MCC_KEY, getDeviceInfoJson(deviceInfo))
                }
            }
        }

        /**
         * Gets the current network type (Wi-Fi, Mobile, Ethernet).
         * @return A string representing the network type.
         */
        @JvmStatic
        fun getNetworkType(context: Context): String {
            return try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                // "no internet connection" covers both a missing active network and one that is
                // not connected.
                when {
                    // Any connected type other than mobile or Wi-Fi is reported as "Ethernet",
                    // including VPN or Bluetooth.
                    networkInfo?.isConnected == true -> when (networkInfo.type) {
                        ConnectivityManager.TYPE_MOBILE -> "Mobile"
                        ConnectivityManager.TYPE_WIFI -> "Wi-Fi"
                        else -> "Ethernet"
                    }

                    else -> "no internet connection"
                }
            } catch (e: Exception) {
                // Any failure, such as a SecurityException when network-state permission is
                // missing, gives "".
                e.printStackTrace()
                "" // Failed to get network type
            }
        }

        /**
         * Gets the device's MAC address.
         * @return The MAC address or null if unavailable.
         */
        fun getMac(deviceInfo: DebuggerDeviceInfo? = null): String? {
            // Same three-step fallback as getMnc, with MAC_KEY as the last resort.
            return try {
                DebugReflectUtils.invokeMethod<String>(
                    DebuggerDeviceInfo::class.java,
                    "getDebugMac",
                    deviceInfo
                )
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod<String>(
                        DebuggerDeviceInfo::class.java,
                        "getMac",
                        deviceInfo
                    )
                } catch (e: Exception) {
                    optValue<String>(MAC_KEY, getDeviceInfoJson(deviceInfo))
                }
            }
        }

        /**
         * Returns null on any reflection failure, so the optValue lookups in callers also return
         * null.
         */
        private fun getDeviceInfoJson(deviceInfo: DebuggerDeviceInfo?): JSONObject? {
            return try {
                DebugReflectUtils.invokeMethod<JSONObject>(
                    DebuggerDeviceInfo::class.java,
                    "getDeviceInfoJsonObj",
                    deviceInfo
                )
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Gets the Android ID (unique device identifier).
         * @return The Android ID or null if unavailable.
         */
        fun getAndroidId(deviceInfo: DebuggerDeviceInfo? = null): String? {
            // Same three-step fallback as getMnc, with ANDROID_ID_KEY as the last resort.
            return try {
                DebugReflectUtils.invokeMethod<String>(
                    DebuggerDeviceInfo::class.java,
                    "getDebugAndroidId",
                    deviceInfo
                )
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod<String>(
                        DebuggerDeviceInfo::class.java,
                        "getAndroidId",
                        deviceInfo
                    )
                } catch (e: Exception) {
                    optValue<String>(ANDROID_ID_KEY, getDeviceInfoJson(deviceInfo))
                }
            }
        }

        /**
         * Gets the IMEI (International Mobile Equipment Identity).
         * @return The IMEI or null if unavailable.
         */
        fun getImei(deviceInfo: DebuggerDeviceInfo? = null): String? {
            // Same three-step fallback as getMnc, with IMEI_KEY as the last resort.
            return try {
                DebugReflectUtils.invokeMethod<String>(
                    DebuggerDeviceInfo::class.java,
                    "getDebugImei",
                    deviceInfo
                )
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod<String>(
                        DebuggerDeviceInfo::class.java,
                        "getImei",
                        deviceInfo
                    )
                } catch (e: Exception) {
                    optValue<String>(IMEI_KEY, getDeviceInfoJson(deviceInfo))
                }
            }
        }

        /**
         * The reified "as? T" gives null instead of throwing when the stored value has another
         * type. JSONObject.NULL is not a String, so it also yields null.
         */
        private inline fun <reified T> optValue(key: String, jsonObject: JSONObject?): T? =
            jsonObject?.opt(key) as? T
    }


}
