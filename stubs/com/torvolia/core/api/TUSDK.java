// Stand-in for the Torvolia ad SDK for the debugger library: the SDK entry point (init, privacy, debugger mode, ad source filters).
package com.torvolia.core.api;

import android.content.Context;

import com.torvolia.core.debugger.api.ISdkInfoGetter;
import com.torvolia.core.internal.AdEngine;
import com.torvolia.core.internal.OnlineStore;
import com.torvolia.core.internal.SdkState;

import java.util.ArrayList;
import java.util.List;

public final class TUSDK {
    private TUSDK() {
    }

    /** Marks the SDK initialised; when it turns initialised, the kept SDK-info getter is called again. */
    public static void init(Context context, String appId, String appKey) {
        boolean wasInit;
        synchronized (SdkState.class) {
            wasInit = SdkState.initialised;
            SdkState.appId = appId;
            SdkState.appKey = appKey;
            if (!wasInit) {
                SdkState.haveLoadAd = false;
                SdkState.initialised = true;
            }
        }
        ISdkInfoGetter getter = SdkState.sdkInfoGetter;
        if (!wasInit && getter != null) getter.onSdkInfoCallback(SdkState.sdkInfo());
    }

    /** Stands in for the advertising-id provider: the GAID the device info reports. */
    public static void setAdvertisingId(String gaid) { SdkState.gaid = gaid == null ? "" : gaid; }

    /** Device-info keys ("gaid", "android_id", ...) the app does not allow to upload. */
    public static void deniedUploadDeviceInfo(String... keys) {
        SdkState.deniedUploadKeys = keys == null ? null : keys.clone();
    }

    public static void setGDPRUploadDataLevel(Context context, int level) { SdkState.gdprLevel = level; }
    public static int getGDPRDataLevel(Context context) { return SdkState.gdprLevel; }
    public static void setPersonalizedAdStatus(int status) { SdkState.personalizedAdStatus = status; }
    public static int getPersionalizedAdStatus() { return SdkState.personalizedAdStatus; }

    /** Which SDK build the stand-in plays: true for the CN SDK. */
    public static void setChinaSdk(boolean cnSdk) { SdkState.cnSdk = cnSdk; }
    public static boolean isCnSDK() { return SdkState.cnSdk; }

    /** Networks the app pre-initialises; any at all makes isHavePreInitNetwork() true. */
    public static void setPreInitNetworks(int... firmIds) {
        SdkState.preInitFirmIds = firmIds == null ? new int[0] : firmIds.clone();
    }

    public static String getSDKVersionName() { return "UA_6.4.12"; }

    /** Ad source ids left out of this placement's next loads; null (or empty) clears the filter. */
    public static void setFilterAdSourceIdList(String placementId, List<String> adSourceIds) {
        if (placementId == null) return;
        if (adSourceIds == null || adSourceIds.isEmpty()) SdkState.filteredSourceIds.remove(placementId);
        else SdkState.filteredSourceIds.put(placementId, new ArrayList<>(adSourceIds));
    }

    public static void setDebuggerConfig(Context context, String deviceId, TUDebuggerConfig config) {
        synchronized (SdkState.class) {
            SdkState.debuggerDeviceId = deviceId;
            SdkState.debuggerConfig = config;
        }
    }

    public static String getDebuggerDeviceId() { return SdkState.debuggerDeviceId; }
    public static TUDebuggerConfig getDebuggerConfig() { return SdkState.debuggerConfig; }

    /** Clears all stand-in state: SDK settings, online data, ad caches, splash listeners, pending posts. */
    public static void reset() {
        synchronized (SdkState.class) {
            SdkState.reset();
        }
        OnlineStore.reset();
        AdEngine.reset();
    }
}
