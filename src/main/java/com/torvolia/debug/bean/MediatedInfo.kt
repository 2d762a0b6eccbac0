/*
 * Groups the models behind the network debugger screens: a per-network mediation status, status
 * lists split into succeeded, failed and unmediated, and per-format debug entries.
 * NetworkDebuggerInfo maps its display name back to an icon and an AdFormat.
 */
package com.torvolia.debug.bean

import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes
import java.io.Serializable

sealed class MediatedInfo(
) {

    data class NetworkStatusList(
        val succeedList: List<NetworkStatus>,
        val failedList: List<NetworkStatus>,
        val unMediatedList: List<NetworkStatus>
    )

    /**
     * The defaults describe a network that has not been checked yet: UNMEDIATED status, "-" for
     * both versions and debug mode off. The version, status and error fields are var so they can
     * be filled in after construction.
     */
    data class NetworkStatus(
        val firmId: Int = 0,
        val iconResId: Int = R.drawable.torvolia_debug_ic_launcher,
        val name: String? = "",
        var version: String? = "-",
        var adapterVersion: String? = "-",
        var status: MediatedStatus = MediatedStatus.UNMEDIATED,
        val mediatedAdvice: String? = "",
        var mediatedErrorMsg: String = "",
        var supportDebugMode: Boolean = false
    ) : Serializable

    data class NetworkDebuggerInfo(
        val adFormatName: String,
        val adFormatTypeName: String,
        val debugType: Int
    ) : Serializable {
        /**
         * This is recomputed on every read by comparing adFormatName with the localized format
         * strings. A name saved under another language, or an unknown format, matches no branch.
         */
        val iconResId: Int
            get() {
                return when (adFormatName) {
                    getStringRes(R.string.torvolia_debug_network_reward_video) -> {
                        R.drawable.torvolia_debug_rewarded
                    }

                    getStringRes(R.string.torvolia_debug_network_native) -> {
                        R.drawable.torvolia_debug_native
                    }

                    getStringRes(R.string.torvolia_debug_network_interstitial) -> {
                        R.drawable.torvolia_debug_interstitial
                    }

                    getStringRes(R.string.torvolia_debug_network_splash) -> {
                        R.drawable.torvolia_debug_splash
                    }

                    getStringRes(R.string.torvolia_debug_network_banner) -> {
                        R.drawable.torvolia_debug_banner
                    }

                    else -> {
                        // Any name that does not match falls back to the banner drawable, the same
                        // icon the banner branch returns.
                        R.drawable.torvolia_debug_banner
                    }
                }
            }

        /**
         * This uses the same string matching as iconResId, but an unmatched name maps to
         * MEDIA_VIDEO instead of BANNER. So the icon and the format can disagree for the same
         * name.
         */
        val adFormat: AdFormat
            get() = when (adFormatName) {
                getStringRes(R.string.torvolia_debug_network_reward_video) -> {
                    AdFormat.REWARD_VIDEO
                }

                getStringRes(R.string.torvolia_debug_network_native) -> {
                    AdFormat.NATIVE
                }

                getStringRes(R.string.torvolia_debug_network_interstitial) -> {
                    AdFormat.INTERSTITIAL
                }

                getStringRes(R.string.torvolia_debug_network_splash) -> {
                    AdFormat.SPLASH
                }

                getStringRes(R.string.torvolia_debug_network_banner) -> {
                    AdFormat.BANNER
                }

                else -> {
                    AdFormat.MEDIA_VIDEO
                }
            }
    }

    enum class MediatedStatus {
        SUCCEED,

        FAILED,

        UNMEDIATED
    }
}
