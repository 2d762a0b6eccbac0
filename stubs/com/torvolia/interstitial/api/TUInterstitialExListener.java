// Stand-in for the Torvolia ad SDK for the debugger library: the interstitial ad events.
package com.torvolia.interstitial.api;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;

public interface TUInterstitialExListener {
    void onInterstitialAdLoaded();
    void onInterstitialAdLoadFail(AdError adError);
    void onInterstitialAdShow(TUAdInfo adInfo);
    void onInterstitialAdClicked(TUAdInfo adInfo);
    void onInterstitialAdClose(TUAdInfo adInfo);
    void onInterstitialAdVideoStart(TUAdInfo adInfo);
    void onInterstitialAdVideoEnd(TUAdInfo adInfo);
    void onInterstitialAdVideoError(AdError adError);
}
