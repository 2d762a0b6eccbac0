/*
 * A full screen host for a splash ad that was already loaded for the same placement. It builds a
 * TUSplashAd for the id in extra "placementId" and shows it at once, but only if it is ready. Each
 * way the screen ends writes a line to the log and finishes: no ad, a dismiss, or not ready. The
 * listener is dropped in onDestroy, so later SDK callbacks no longer reach this screen.
 */
package com.torvolia.debug.activity

import android.content.Context
import android.widget.FrameLayout
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseActivity
import com.torvolia.debug.util.DebugPrintLogUIHelper
import com.torvolia.debug.util.getStringRes
import com.torvolia.splashad.api.TUSplashAd
import com.torvolia.splashad.api.TUSplashAdExtraInfo
import com.torvolia.splashad.api.TUSplashExListener

/**
 * Shows the splash ad loaded for the placement in extra "placementId" full screen. Its events go
 * to the ad test log through DebugPrintLogUIHelper; it closes when the splash is dismissed.
 */
internal class SplashAdShowActivity : BaseActivity() {
    private var splashAd: TUSplashAd? = null

    override val layoutId: Int
        get() = R.layout.torvolia_debug_activity_splash_ad_show

    /**
     * The layout needs no setup here; the container is looked up in initData.
     */
    override fun initViews() {
    }

    override fun initData() {
        val container = findViewById<FrameLayout>(R.id.torvolia_debug_fl_splash_container)
        // If the extra is missing, null is passed as the placement id.
        val ad = TUSplashAd(this, intent.getStringExtra("placementId"), object : TUSplashExListener {
            // The load callbacks stay empty, because this screen never loads and only shows what
            // is already ready.
            override fun onAdLoaded(isTimeout: Boolean) {
            }

            override fun onNoAdError(adError: AdError?) {
                // A null error is logged as an empty line.
                DebugPrintLogUIHelper.emitMessage(adError?.fullErrorInfo ?: "")
                finish()
            }

            override fun onAdShow(entity: TUAdInfo?) {
                DebugPrintLogUIHelper.emitMessage(getStringRes(R.string.torvolia_debug_splash_shown))
            }

            override fun onAdClick(entity: TUAdInfo?) {
                DebugPrintLogUIHelper.emitMessage(getStringRes(R.string.torvolia_debug_splash_clicked))
            }

            override fun onAdDismiss(entity: TUAdInfo?, splashAdExtraInfo: TUSplashAdExtraInfo?) {
                DebugPrintLogUIHelper.emitMessage(getStringRes(R.string.torvolia_debug_splash_dismissed))
                finish()
            }

            override fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean) {
            }

            override fun onDownloadConfirm(context: Context?, adInfo: TUAdInfo?, networkConfirmInfo: TUNetworkConfirmInfo?) {
            }

            override fun onAdLoadTimeout() {
            }
        })
        splashAd = ad
        // Readiness is checked once. A not-ready ad closes the screen instead of waiting for a
        // load.
        if (ad.isAdReady()) {
            ad.show(this, container)
        } else {
            DebugPrintLogUIHelper.emitMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
            finish()
        }
    }

    override fun onDestroy() {
        // Clearing the listener stops onNoAdError or onAdDismiss from calling finish on a
        // destroyed screen.
        splashAd?.setAdListener(null)
        super.onDestroy()
    }
}
