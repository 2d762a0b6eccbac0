/*
 * Keeps one IAdOperate per placement id in a lazily built map. The first request builds the
 * concrete debug ad class from the bean's format, and later requests reuse it. removeOperate and
 * clearOperates drop entries, so the next request builds a fresh one.
 */
package com.torvolia.debug.bean

object AdOperateFactory {
    private val operateCache by lazy { hashMapOf<String, IAdOperate>() }

    fun obtainOperate(loadAdBean: LoadAdBean?): IAdOperate? {
        val bean = loadAdBean ?: return null
        val tag = buildKey(bean)
        var operate = operateCache[tag]
        if (operate == null) {
            operate = when (bean.adFormat) {
                AdFormat.NATIVE -> DebugNativeAd(bean)
                AdFormat.BANNER -> DebugBannerAd(bean)
                AdFormat.SPLASH -> DebugSplashAd(bean)
                AdFormat.INTERSTITIAL -> DebugInterstitialAd(bean)
                else -> DebugRewardVideoAd(bean)
            }
            operateCache[tag] = operate
        }
        return operate
    }

    fun removeOperate(loadAdBean: LoadAdBean?) {
        val tag = buildKey(loadAdBean)
        operateCache.remove(tag)
    }

    private fun buildKey(loadAdBean: LoadAdBean?): String {
        // A null bean or null placement id gives the empty key, so all such beans share one cache
        // slot.
        return loadAdBean?.placementId ?: ""
    }

    fun clearOperates() {
        operateCache.clear()
    }
}
