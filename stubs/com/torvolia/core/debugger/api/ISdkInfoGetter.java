// Stand-in for the Torvolia ad SDK for the debugger library: receives the SDK info (init state, app id, denied uploads).
package com.torvolia.core.debugger.api;

public interface ISdkInfoGetter {
    void onSdkInfoCallback(DebuggerSdkInfo sdkInfo);
}
