// Stand-in for the Torvolia ad SDK for the debugger library: a placement's load state and top cached ad.
package com.torvolia.core.api;

public class TUAdStatusInfo {
    private final boolean loading;
    private final boolean ready;
    private final TUAdInfo topAdInfo;

    public TUAdStatusInfo(boolean loading, boolean ready, TUAdInfo topAdInfo) {
        this.loading = loading;
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isLoading() { return loading; }
    public boolean isReady() { return ready; }
    /** The highest-ecpm cached ad, or null when nothing is cached. */
    public TUAdInfo getTuTopAdInfo() { return topAdInfo; }
}
