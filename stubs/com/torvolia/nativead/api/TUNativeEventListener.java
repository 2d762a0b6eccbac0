// Stand-in for the Torvolia ad SDK for the debugger library: the events of a rendered native ad.
package com.torvolia.nativead.api;

import com.torvolia.core.api.TUAdInfo;

public interface TUNativeEventListener {
    void onAdImpressed(TUNativeAdView view, TUAdInfo adInfo);
    void onAdClicked(TUNativeAdView view, TUAdInfo adInfo);
}
