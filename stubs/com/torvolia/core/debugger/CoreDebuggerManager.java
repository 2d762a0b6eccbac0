// Stand-in for the Torvolia ad SDK for the debugger library: serves SDK and device info and the online-debugging data the host hands in.
package com.torvolia.core.debugger;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.torvolia.core.debugger.api.DebuggerDeviceInfo;
import com.torvolia.core.debugger.api.DebuggerSdkInfo;
import com.torvolia.core.debugger.api.IDeviceInfoGetter;
import com.torvolia.core.debugger.api.IOnlinePlcCfgGetter;
import com.torvolia.core.debugger.api.ISdkInfoGetter;
import com.torvolia.core.internal.AdEngine;
import com.torvolia.core.internal.OnlineStore;
import com.torvolia.core.internal.SdkState;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public class CoreDebuggerManager {
    private static final CoreDebuggerManager INSTANCE = new CoreDebuggerManager();

    private CoreDebuggerManager() {
    }

    public static CoreDebuggerManager getInstance() {
        return INSTANCE;
    }

    public DebuggerSdkInfo getSdkInfo() {
        return SdkState.sdkInfo();
    }

    /** Keeps this getter (replacing the previous one) and calls it at once with the current info. */
    public void setSdkInfoGetter(ISdkInfoGetter getter) {
        SdkState.sdkInfoGetter = getter;
        if (getter != null) getter.onSdkInfoCallback(SdkState.sdkInfo());
    }

    /** Calls the getter at once with the device info read from the context. */
    public void setDeviceInfoGetter(Context context, IDeviceInfoGetter getter) {
        if (getter != null) getter.onDeviceInfoCallback(readDeviceInfo(context));
    }

    /** Host side: the placements, traffic groups, segments and ad sources online debugging serves. */
    public void setOnlinePlacementData(JSONObject data) {
        OnlineStore.setData(data);
    }

    public void reqPlacementConfig(Context context, String debugKey, IOnlinePlcCfgGetter getter) {
        answer(getter, () -> OnlineStore.placementConfig(debugKey));
    }

    public void reqPlacementGroupInfo(Context context, String placementId, String debugKey, IOnlinePlcCfgGetter getter) {
        answer(getter, () -> OnlineStore.groupInfo(placementId, debugKey));
    }

    public void reqPlacementStrategy(Context context, String placementId, String debugKey, JSONObject wf,
                                     IOnlinePlcCfgGetter getter) {
        answer(getter, () -> OnlineStore.strategy(placementId, debugKey, wf));
    }

    private static void answer(final IOnlinePlcCfgGetter getter, Callable<JSONObject> query) {
        JSONObject result = null;
        String error = null;
        try {
            result = query.call();
        } catch (Exception e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        final JSONObject data = result;
        final String msg = error;
        AdEngine.post(() -> {
            if (getter == null) return;
            if (msg != null) getter.onOnlinePlcCfgError(msg);
            else getter.onOnlinePlcCfgSuccess(data);
        });
    }

    private static DebuggerDeviceInfo readDeviceInfo(Context context) {
        String androidId = "";
        String mcc = "";
        String mnc = "";
        if (context != null) {
            try {
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (id != null) androidId = id;
            } catch (RuntimeException ignored) {
                // no content resolver access: leave it empty
            }
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String operator = tm == null ? null : tm.getNetworkOperator();
                if (operator != null && operator.length() >= 5) {
                    mcc = operator.substring(0, 3);
                    mnc = operator.substring(3);
                }
            } catch (RuntimeException ignored) {
                // no telephony: leave mcc/mnc empty
            }
        }
        String gaid = SdkState.gaid;
        return new DebuggerDeviceInfo(gaid == null ? "" : gaid, "", androidId, "", "", "", mcc, mnc);
    }
}
