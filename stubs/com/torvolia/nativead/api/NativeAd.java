// Stand-in for the Torvolia ad SDK for the debugger library: one loaded native ad, rendered into a TUNativeAdView.
package com.torvolia.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.internal.AdEngine;

public class NativeAd {
    private final TUAdInfo adInfo;
    private volatile TUNativeEventListener eventListener;
    private volatile TUNativeDislikeListener dislikeListener;
    private TUNativeAdView renderedView;
    private View content;
    private boolean impressed;
    private boolean destroyed;

    NativeAd(TUAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setNativeEventListener(TUNativeEventListener listener) { eventListener = listener; }
    public void setDislikeCallbackListener(TUNativeDislikeListener listener) { dislikeListener = listener; }

    /** Fills the view with the ad's title (click) and "Close", then reports the impression (once). */
    public void renderAdContainer(final TUNativeAdView view) {
        if (destroyed || view == null) return;
        removeContent();
        Context ctx = view.getContext();
        LinearLayout box = new LinearLayout(ctx);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(ctx);
        title.setText("Native ad · " + adInfo.getNetworkName());
        title.setPadding(16, 16, 16, 16);
        TextView close = new TextView(ctx);
        close.setText("Close");
        close.setPadding(16, 8, 16, 8);
        box.addView(title);
        box.addView(close);
        title.setOnClickListener(v -> {
            TUNativeEventListener l = eventListener;
            if (l != null) l.onAdClicked(view, adInfo);
        });
        close.setOnClickListener(v -> {
            TUNativeDislikeListener l = dislikeListener;
            if (l != null) l.onAdCloseButtonClick(view, adInfo);
        });
        view.removeAllViews();
        view.addView(box);
        renderedView = view;
        content = box;
        if (!impressed) {
            impressed = true;
            AdEngine.post(() -> {
                TUNativeEventListener l = eventListener;
                if (l != null && !destroyed) l.onAdImpressed(view, adInfo);
            });
        }
    }

    /** Removes the rendered content and stops all callbacks. */
    public void destroy() {
        destroyed = true;
        eventListener = null;
        dislikeListener = null;
        removeContent();
    }

    private void removeContent() {
        if (renderedView != null && content != null) renderedView.removeView(content);
        renderedView = null;
        content = null;
    }
}
