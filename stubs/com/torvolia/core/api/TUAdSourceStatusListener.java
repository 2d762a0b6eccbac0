// Stand-in for the Torvolia ad SDK for the debugger library: per-ad-source bidding and loading events.
package com.torvolia.core.api;

public interface TUAdSourceStatusListener {
    void onAdSourceBiddingAttempt(TUAdInfo adInfo);
    void onAdSourceBiddingFilled(TUAdInfo adInfo);
    void onAdSourceBiddingFail(TUAdInfo adInfo, AdError adError);
    void onAdSourceAttempt(TUAdInfo adInfo);
    void onAdSourceLoadFilled(TUAdInfo adInfo);
    void onAdSourceLoadFail(TUAdInfo adInfo, AdError adError);
}
