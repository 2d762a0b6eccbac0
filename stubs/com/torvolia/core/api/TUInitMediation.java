// Stand-in for the Torvolia ad SDK for the debugger library: base class of the network adapters the host app supplies.
package com.torvolia.core.api;

import java.util.ArrayList;
import java.util.List;

public abstract class TUInitMediation {
    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public abstract String getAdapterVersion();

    /** The network SDK's main class name, checked by the integration check; null when the adapter names none. */
    public String getNetworkSDKClass() {
        return null;
    }

    /** Activity class names the network needs declared in the manifest; none by default. */
    public List<String> getActivityStatus() {
        return new ArrayList<>();
    }
}
