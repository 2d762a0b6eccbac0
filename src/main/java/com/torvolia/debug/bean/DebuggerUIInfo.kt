/*
 * Converts between ad format codes, label text and AdFormat values for the debugger screens, and
 * maps a placement code to PlcType. Unknown codes and unmatched text fall back to MEDIA_VIDEO, so
 * none of these mappings throws.
 */
package com.torvolia.debug.bean

import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes

/**
 * Codes 0 to 4 map to fixed formats; any other value, including a negative one, gives MEDIA_VIDEO
 * (7 gives MEDIA_VIDEO).
 */
internal fun Int.toAdFormat(): AdFormat {
    return when (this) {
        0 -> AdFormat.NATIVE
        1 -> AdFormat.REWARD_VIDEO
        2 -> AdFormat.BANNER
        3 -> AdFormat.INTERSTITIAL
        4 -> AdFormat.SPLASH
        else -> AdFormat.MEDIA_VIDEO
    }
}

internal fun Int.toPlcType(): PlcType {
    // Only 1 gives NORMAL; 0, 2 or any other code gives SHARE.
    return if (this == 1) PlcType.NORMAL else PlcType.SHARE
}

/**
 * Each branch tests exact equality with a resource text, in order, so a label with different case
 * or spacing gives MEDIA_VIDEO.
 */
internal fun String.parseAdFormat(): AdFormat {
    return when (this) {
        getStringRes(R.string.torvolia_debug_sdk_format_native) -> AdFormat.NATIVE
        getStringRes(R.string.torvolia_debug_sdk_format_reward_video) -> AdFormat.REWARD_VIDEO
        getStringRes(R.string.torvolia_debug_sdk_format_interstitial) -> AdFormat.INTERSTITIAL
        getStringRes(R.string.torvolia_debug_sdk_format_splash) -> AdFormat.SPLASH
        getStringRes(R.string.torvolia_debug_sdk_format_banner) -> AdFormat.BANNER
        else -> AdFormat.MEDIA_VIDEO
    }
}

/**
 * MEDIA_VIDEO and any format not listed share the media info label.
 */
internal fun AdFormat.formatToNetworkLabel(): String {
    return when (this) {
        AdFormat.NATIVE -> getStringRes(R.string.torvolia_debug_network_native)
        AdFormat.BANNER -> getStringRes(R.string.torvolia_debug_network_banner)
        AdFormat.SPLASH -> getStringRes(R.string.torvolia_debug_network_splash)
        AdFormat.INTERSTITIAL -> getStringRes(R.string.torvolia_debug_network_interstitial)
        AdFormat.REWARD_VIDEO -> getStringRes(R.string.torvolia_debug_network_reward_video)
        else -> getStringRes(R.string.torvolia_debug_network_media_info)
    }
}
