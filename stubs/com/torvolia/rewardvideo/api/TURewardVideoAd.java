// Stand-in for the Torvolia ad SDK for the debugger library: a reward-video ad that loads a placement's sources and plays the top cached ad.
package com.torvolia.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.internal.AdEngine;

import java.util.List;
import java.util.Map;

public class TURewardVideoAd {
    private final AdEngine.Unit<TURewardVideoExListener> unit;

    public TURewardVideoAd(Context context, String placementId) {
        unit = new AdEngine.Unit<>(placementId, AdEngine.FORMAT_REWARDED_VIDEO,
                TURewardVideoExListener::onRewardedVideoAdLoaded, TURewardVideoExListener::onRewardedVideoAdFailed);
    }

    public void setAdListener(TURewardVideoExListener listener) { unit.setListener(listener); }
    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) { unit.setStatusListener(listener); }
    public void setLocalExtra(Map<String, Object> localExtra) { unit.setLocalExtra(localExtra); }
    public void load() { unit.load(); }
    public boolean isAdReady() { return unit.isReady(); }
    public TUAdStatusInfo checkAdStatus() { return unit.checkAdStatus(); }
    public List<TUAdInfo> checkValidAdCaches() { return unit.validCaches(); }

    /** Consumes the top cached ad and plays it: start, reward, end, close. */
    public void show(Activity activity) {
        final TUAdInfo ad = unit.takeTop();
        if (ad == null) {
            AdError e = AdEngine.error(AdEngine.CODE_NOT_READY, "No reward video ad is ready to show");
            unit.emit(l -> l.onRewardedVideoAdPlayFailed(e, null));
            return;
        }
        unit.emit(l -> l.onRewardedVideoAdPlayStart(ad));
        unit.emit(l -> l.onReward(ad));
        unit.emit(l -> l.onRewardedVideoAdPlayEnd(ad));
        unit.emit(l -> l.onRewardedVideoAdClosed(ad));
    }
}
