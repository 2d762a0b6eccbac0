// Stand-in for the Torvolia ad SDK for the debugger library: the reward-video ad events.
package com.torvolia.rewardvideo.api;

import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUNetworkConfirmInfo;

public interface TURewardVideoExListener {
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdFailed(AdError error);
    void onRewardedVideoAdPlayStart(TUAdInfo entity);
    void onRewardedVideoAdPlayEnd(TUAdInfo entity);
    void onRewardedVideoAdPlayFailed(AdError error, TUAdInfo entity);
    void onRewardedVideoAdClosed(TUAdInfo entity);
    void onRewardedVideoAdPlayClicked(TUAdInfo entity);
    void onReward(TUAdInfo entity);
    void onRewardFailed(TUAdInfo entity);
    void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess);
    void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo);
    void onRewardedVideoAdAgainPlayStart(TUAdInfo entity);
    void onRewardedVideoAdAgainPlayEnd(TUAdInfo entity);
    void onRewardedVideoAdAgainPlayFailed(AdError error, TUAdInfo entity);
    void onRewardedVideoAdAgainPlayClicked(TUAdInfo entity);
    void onAgainReward(TUAdInfo adInfo);
    void onAgainRewardFailed(TUAdInfo adInfo);
}
