// Stand-in for the Torvolia ad SDK for the debugger library: receives an online-debugging answer (placements, groups or ad sources) or its error.
package com.torvolia.core.debugger.api;

import org.json.JSONObject;

public interface IOnlinePlcCfgGetter {
    void onOnlinePlcCfgSuccess(JSONObject data);
    void onOnlinePlcCfgError(String msg);
}
