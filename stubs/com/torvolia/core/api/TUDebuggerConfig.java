// Stand-in for the Torvolia ad SDK for the debugger library: debugger-mode settings (network and test type per format).
package com.torvolia.core.api;

public class TUDebuggerConfig {
    private int networkFirmId;
    private int bannerType;
    private int interstitialType;
    private int splashType;
    private int rewarderVideoType;
    private int nativeType;

    public TUDebuggerConfig() {
    }

    public int getNetworkFirmId() { return networkFirmId; }
    public int getBannerType() { return bannerType; }
    public int getInterstitialType() { return interstitialType; }
    public int getSplashType() { return splashType; }
    public int getRewarderVideoType() { return rewarderVideoType; }
    public int getNativeType() { return nativeType; }

    public static class Builder {
        private final TUDebuggerConfig config = new TUDebuggerConfig();

        public Builder(int networkFirmId) { config.networkFirmId = networkFirmId; }
        public Builder setBannerType(int type) { config.bannerType = type; return this; }
        public Builder setInterstitial(int type) { config.interstitialType = type; return this; }
        public Builder setNativeType(int type) { config.nativeType = type; return this; }
        public Builder setRewardedVideoType(int type) { config.rewarderVideoType = type; return this; }
        public Builder setSplashType(int type) { config.splashType = type; return this; }

        /** A copy, so later setter calls on this builder leave the built config alone. */
        public TUDebuggerConfig build() {
            return new Builder(config.networkFirmId).setBannerType(config.bannerType)
                    .setInterstitial(config.interstitialType).setSplashType(config.splashType)
                    .setRewardedVideoType(config.rewarderVideoType).setNativeType(config.nativeType).config;
        }
    }
}
