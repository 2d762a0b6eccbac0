// Stand-in for the Torvolia ad SDK for the debugger library: the details a network sends with a download confirmation.
package com.torvolia.core.api;

public class TUNetworkConfirmInfo {
    private final String message;

    public TUNetworkConfirmInfo(String message) { this.message = message; }
    public String getMessage() { return message; }
}
