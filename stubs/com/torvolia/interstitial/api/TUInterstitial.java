// Stand-in for the Torvolia ad SDK for the debugger library: an interstitial ad that loads a placement's sources and plays the top cached ad.
package com.torvolia.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.internal.AdEngine;

import java.util.List;
import java.util.Map;

public class TUInterstitial {
    private final AdEngine.Unit<TUInterstitialExListener> unit;

    public TUInterstitial(Context context, String placementId) {
        unit = new AdEngine.Unit<>(placementId, AdEngine.FORMAT_INTERSTITIAL,
                TUInterstitialExListener::onInterstitialAdLoaded, TUInterstitialExListener::onInterstitialAdLoadFail);
    }

    public void setAdListener(TUInterstitialExListener listener) { unit.setListener(listener); }
    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) { unit.setStatusListener(listener); }
    public void setLocalExtra(Map<String, Object> localExtra) { unit.setLocalExtra(localExtra); }
    public void load() { unit.load(); }
    public boolean isAdReady() { return unit.isReady(); }
    public TUAdStatusInfo checkAdStatus() { return unit.checkAdStatus(); }
    public List<TUAdInfo> checkValidAdCaches() { return unit.validCaches(); }

    /** Consumes the top cached ad and plays it: show, video start, video end, close. */
    public void show(Activity activity) {
        final TUAdInfo ad = unit.takeTop();
        if (ad == null) {
            AdError e = AdEngine.error(AdEngine.CODE_NOT_READY, "No interstitial ad is ready to show");
            unit.emit(l -> l.onInterstitialAdVideoError(e));
            return;
        }
        unit.emit(l -> l.onInterstitialAdShow(ad));
        unit.emit(l -> l.onInterstitialAdVideoStart(ad));
        unit.emit(l -> l.onInterstitialAdVideoEnd(ad));
        unit.emit(l -> l.onInterstitialAdClose(ad));
    }
}
