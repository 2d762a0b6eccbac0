// Stand-in for the Torvolia ad SDK for the debugger library: the splash ad events.
package com.torvolia.splashad.api;

import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUNetworkConfirmInfo;

public interface TUSplashExListener {
    void onAdLoaded(boolean isTimeout);
    void onAdLoadTimeout();
    void onNoAdError(AdError adError);
    void onAdShow(TUAdInfo adInfo);
    void onAdClick(TUAdInfo adInfo);
    void onAdDismiss(TUAdInfo adInfo, TUSplashAdExtraInfo splashAdExtraInfo);
    void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess);
    void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo);
}
