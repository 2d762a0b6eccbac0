// Stand-in for the Torvolia ad SDK for the debugger library: a snapshot of the SDK state the debugger shows.
package com.torvolia.core.debugger.api;

public class DebuggerSdkInfo {
    private final boolean initSdk;
    private final String appId;
    private final String[] deniedUploadDeviceInfo;
    private final boolean havePreInitNetwork;
    private final boolean haveLoadAd;

    public DebuggerSdkInfo(boolean initSdk, String appId, String[] deniedUploadDeviceInfo,
                           boolean havePreInitNetwork, boolean haveLoadAd) {
        this.initSdk = initSdk;
        this.appId = appId;
        this.deniedUploadDeviceInfo = deniedUploadDeviceInfo;
        this.havePreInitNetwork = havePreInitNetwork;
        this.haveLoadAd = haveLoadAd;
    }

    public boolean isInitSdk() { return initSdk; }
    public String getAppId() { return appId; }
    /** Device-info keys the app denied uploading, or null when it denied none. */
    public String[] getDeniedUploadDeviceInfo() { return deniedUploadDeviceInfo; }
    public boolean isHavePreInitNetwork() { return havePreInitNetwork; }
    public boolean isHaveLoadAd() { return haveLoadAd; }
}
