// Stand-in for the Torvolia ad SDK for the debugger library: the container a native ad renders into.
package com.torvolia.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TUNativeAdView extends FrameLayout {
    public TUNativeAdView(Context context) {
        super(context);
    }

    public TUNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
