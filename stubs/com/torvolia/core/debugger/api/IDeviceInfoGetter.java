// Stand-in for the Torvolia ad SDK for the debugger library: receives the device info (ad ids, android id, mcc/mnc).
package com.torvolia.core.debugger.api;

public interface IDeviceInfoGetter {
    void onDeviceInfoCallback(DebuggerDeviceInfo deviceInfo);
}
