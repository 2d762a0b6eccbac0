// Stand-in for the Torvolia ad SDK for the debugger library: loads a native placement and hands out its top cached ad.
package com.torvolia.nativead.api;

import android.content.Context;

import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.internal.AdEngine;

import java.util.List;
import java.util.Map;

public class TUNative {
    private final AdEngine.Unit<TUNativeNetworkListener> unit;

    public TUNative(Context context, String placementId, TUNativeNetworkListener listener) {
        unit = new AdEngine.Unit<>(placementId, AdEngine.FORMAT_NATIVE,
                TUNativeNetworkListener::onNativeAdLoaded, TUNativeNetworkListener::onNativeAdLoadFail);
        unit.setListener(listener);
    }

    public void setLocalExtra(Map<String, Object> localExtra) { unit.setLocalExtra(localExtra); }
    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) { unit.setStatusListener(listener); }
    public void makeAdRequest() { unit.load(); }
    public TUAdStatusInfo checkAdStatus() { return unit.checkAdStatus(); }
    public List<TUAdInfo> checkValidAdCaches() { return unit.validCaches(); }

    /** Takes the top cached ad out of the cache, or returns null when none is cached. */
    public NativeAd getNativeAd() {
        TUAdInfo ad = unit.takeTop();
        return ad == null ? null : new NativeAd(ad);
    }
}
