/*
 * Supplies the source-test screen with a fixed placement id per ad format and the size parameters
 * for that format, taken from DebugAdProxy.
 */
package com.torvolia.debug.contract.sourcetest

import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.DebugAdProxy

class SourceTestModel : SourceTestContract.Model {
    override fun getPlacementId(adFormat: AdFormat): String {
        // Any format other than these four uses defaultPlacementId.
        return when (adFormat) {
            AdFormat.SPLASH -> splashPlacementId
            AdFormat.NATIVE -> nativePlacementId
            AdFormat.BANNER -> bannerPlacementId
            AdFormat.INTERSTITIAL -> interstitialPlacementId
            else -> defaultPlacementId
        }
    }

    override fun getAdConfigMap(adFormat: AdFormat): Map<String, Any> {
        // A null result from buildSizeParams becomes an empty map, so callers always receive a
        // non-null map.
        return DebugAdProxy.buildSizeParams(adFormat) ?: emptyMap()
    }

    companion object {
        /**
         * These two are public; the placement ids stay private and are reachable only through
         * getPlacementId.
         */
        const val appId = "YOUR_APP_ID"
        const val appKey = "YOUR_APP_KEY"

        /**
         * Each id is a compile-time constant, so every call for the same format returns the same
         * string.
         */
        private const val splashPlacementId = "YOUR_SPLASH_PLACEMENT_ID"
        private const val nativePlacementId = "YOUR_NATIVE_PLACEMENT_ID"
        private const val bannerPlacementId = "YOUR_BANNER_PLACEMENT_ID"
        private const val interstitialPlacementId = "YOUR_INTERSTITIAL_PLACEMENT_ID"
        private const val defaultPlacementId = "YOUR_DEFAULT_PLACEMENT_ID"
    }
}
