// Stand-in for the Torvolia ad SDK for the debugger library: why a splash ad was dismissed.
package com.torvolia.splashad.api;

public class TUSplashAdExtraInfo {
    /** The user tapped "Skip". */
    public static final int DISMISS_TYPE_SKIP = 1;
    /** The splash's show time ran out. */
    public static final int DISMISS_TYPE_TIMEOVER = 2;

    private final int dismissType;

    public TUSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() { return dismissType; }

    @Override
    public String toString() {
        return "TUSplashAdExtraInfo{dismissType=" + (dismissType == DISMISS_TYPE_SKIP ? "skip" : "timeover") + "}";
    }
}
