// Stand-in for the Torvolia ad SDK for the debugger library: the device ids and operator codes the SDK reports.
package com.torvolia.core.debugger.api;

import org.json.JSONException;
import org.json.JSONObject;

public class DebuggerDeviceInfo {
    private final String gaid;
    private final String oaid;
    private final String androidId;
    private final String imei;
    private final String mac;
    private final String upId;
    private final String mcc;
    private final String mnc;

    public DebuggerDeviceInfo(String gaid, String oaid, String androidId, String imei, String mac,
                              String upId, String mcc, String mnc) {
        this.gaid = gaid;
        this.oaid = oaid;
        this.androidId = androidId;
        this.imei = imei;
        this.mac = mac;
        this.upId = upId;
        this.mcc = mcc;
        this.mnc = mnc;
    }

    public String getGaid() { return gaid; }
    public String getOaid() { return oaid; }
    public String getAndroidId() { return androidId; }
    public String getImei() { return imei; }
    public String getMac() { return mac; }
    public String getUpId() { return upId; }
    public String getMcc() { return mcc; }
    public String getMnc() { return mnc; }

    public JSONObject getDeviceInfoJsonObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("gaid", gaid).put("oaid", oaid).put("android_id", androidId).put("imei", imei)
                    .put("mac", mac).put("upid", upId).put("mcc", mcc).put("mnc", mnc);
        } catch (JSONException ignored) {
            // put only fails for non-finite numbers
        }
        return json;
    }
}
