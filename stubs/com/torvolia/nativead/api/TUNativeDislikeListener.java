// Stand-in for the Torvolia ad SDK for the debugger library: the close button of a rendered native ad.
package com.torvolia.nativead.api;

import com.torvolia.core.api.TUAdInfo;

public interface TUNativeDislikeListener {
    void onAdCloseButtonClick(TUNativeAdView view, TUAdInfo adInfo);
}
