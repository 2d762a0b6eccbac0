// Stand-in for the Torvolia ad SDK for the debugger library: the info of one ad (source, price, network, format).
package com.torvolia.core.api;

public class TUAdInfo {
    private final String adsourceId;
    private final double ecpm;
    private final int networkFirmId;
    private final String networkName;
    private final String format;
    private final String placementId;

    public TUAdInfo(String adsourceId, double ecpm, int networkFirmId, String networkName,
                    String format, String placementId) {
        this.adsourceId = adsourceId;
        this.ecpm = ecpm;
        this.networkFirmId = networkFirmId;
        this.networkName = networkName;
        this.format = format;
        this.placementId = placementId;
    }

    public String getAdsourceId() { return adsourceId; }
    public double getEcpm() { return ecpm; }
    public int getNetworkFirmId() { return networkFirmId; }
    public String getNetworkName() { return networkName; }
    /** One of "Native", "RewardedVideo", "Banner", "Interstitial", "Splash". */
    public String getFormat() { return format; }
    public String getPlacementId() { return placementId; }

    @Override
    public String toString() {
        return "TUAdInfo{adsourceId=" + adsourceId + ", ecpm=" + ecpm + ", networkFirmId=" + networkFirmId
                + ", networkName=" + networkName + ", format=" + format + ", placementId=" + placementId + "}";
    }
}
