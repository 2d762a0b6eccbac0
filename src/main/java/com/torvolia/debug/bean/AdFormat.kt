package com.torvolia.debug.bean

/**
 * Ad formats the debugger can test. MEDIA_VIDEO stands for anything the others don't cover.
 */
enum class AdFormat {
    NATIVE,
    REWARD_VIDEO,
    BANNER,
    INTERSTITIAL,
    SPLASH,
    MEDIA_VIDEO
}
