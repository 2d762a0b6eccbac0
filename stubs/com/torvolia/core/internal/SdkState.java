// Stand-in for the Torvolia ad SDK for the debugger library: the SDK-wide state the host sets and the debugger reads.
package com.torvolia.core.internal;

import com.torvolia.core.api.TUDebuggerConfig;
import com.torvolia.core.debugger.api.DebuggerSdkInfo;
import com.torvolia.core.debugger.api.ISdkInfoGetter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkState {
    public static volatile boolean initialised;
    public static volatile boolean haveLoadAd;
    public static volatile String appId;
    public static volatile String appKey;
    public static volatile String gaid = "";
    public static volatile String[] deniedUploadKeys;
    public static volatile int gdprLevel;
    public static volatile int personalizedAdStatus = 1;
    public static volatile boolean cnSdk;
    public static volatile int[] preInitFirmIds = new int[0];
    public static volatile String debuggerDeviceId;
    public static volatile TUDebuggerConfig debuggerConfig;
    /** The one SDK-info getter kept by CoreDebuggerManager. */
    public static volatile ISdkInfoGetter sdkInfoGetter;
    /** Ad source ids left out of each placement's loads. */
    public static final Map<String, List<String>> filteredSourceIds = new ConcurrentHashMap<>();

    private SdkState() {
    }

    public static DebuggerSdkInfo sdkInfo() {
        String[] denied = deniedUploadKeys;
        return new DebuggerSdkInfo(initialised, appId, denied == null ? null : denied.clone(),
                preInitFirmIds.length > 0, haveLoadAd);
    }

    public static void reset() {
        initialised = false;
        haveLoadAd = false;
        appId = null;
        appKey = null;
        gaid = "";
        deniedUploadKeys = null;
        gdprLevel = 0;
        personalizedAdStatus = 1;
        cnSdk = false;
        preInitFirmIds = new int[0];
        debuggerDeviceId = null;
        debuggerConfig = null;
        sdkInfoGetter = null;
        filteredSourceIds.clear();
    }
}
