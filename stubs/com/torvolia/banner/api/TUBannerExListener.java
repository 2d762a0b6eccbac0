// Stand-in for the Torvolia ad SDK for the debugger library: the banner ad events.
package com.torvolia.banner.api;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;

public interface TUBannerExListener {
    void onBannerLoaded();
    void onBannerFailed(AdError adError);
    void onBannerShow(TUAdInfo adInfo);
    void onBannerClicked(TUAdInfo adInfo);
    void onBannerClose(TUAdInfo adInfo);
}
