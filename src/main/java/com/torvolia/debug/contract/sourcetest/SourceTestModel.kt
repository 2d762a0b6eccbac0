package com.torvolia.debug.contract.sourcetest

import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.DebugAdProxy

class SourceTestModel : SourceTestContract.Model {
    override fun getPlacementKey(adFormat: AdFormat): String {
        // Any format other than these four uses defaultCode.
        return when (adFormat) {
            AdFormat.SPLASH -> splashCode
            AdFormat.NATIVE -> nativeCode
            AdFormat.BANNER -> bannerCode
            AdFormat.INTERSTITIAL -> interstitialCode
            else -> defaultCode
        }
    }

    override fun getAdConfigMap(adFormat: AdFormat): Map<String, Any> {
        return DebugAdProxy.buildSizeParams(adFormat) ?: emptyMap()
    }

    companion object {
        /**
         * These two are public; the placement keys stay private and are reachable only through
         * getPlacementKey.
         */
        const val configKey = "YOUR_APP_ID"
        const val checksum = "YOUR_APP_KEY"

        private const val splashCode = "YOUR_SPLASH_PLACEMENT_ID"
        private const val nativeCode = "YOUR_NATIVE_PLACEMENT_ID"
        private const val bannerCode = "YOUR_BANNER_PLACEMENT_ID"
        private const val interstitialCode = "YOUR_INTERSTITIAL_PLACEMENT_ID"
        private const val defaultCode = "YOUR_DEFAULT_PLACEMENT_ID"
    }
}
