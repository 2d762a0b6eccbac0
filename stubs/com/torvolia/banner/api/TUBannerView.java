// Stand-in for the Torvolia ad SDK for the debugger library: a banner view that loads a placement and renders its top ad once attached.
package com.torvolia.banner.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.internal.AdEngine;

import java.util.List;
import java.util.Map;

public class TUBannerView extends FrameLayout {
    private final AdEngine.Unit<TUBannerExListener> unit;
    private boolean pendingRender;
    private View content;

    public TUBannerView(Context context) {
        super(context);
        unit = new AdEngine.Unit<TUBannerExListener>(null, AdEngine.FORMAT_BANNER,
                TUBannerExListener::onBannerLoaded, TUBannerExListener::onBannerFailed) {
            @Override
            protected void onLoaded() {
                super.onLoaded();
                pendingRender = true;
                if (isAttachedToWindow()) render();
            }
        };
    }

    public void setPlacementId(String placementId) { unit.setPlacementId(placementId); }
    public void setBannerAdListener(TUBannerExListener listener) { unit.setListener(listener); }
    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) { unit.setStatusListener(listener); }
    public void setLocalExtra(Map<String, Object> localExtra) { unit.setLocalExtra(localExtra); }
    public void loadAd() { unit.load(); }
    public TUAdStatusInfo checkAdStatus() { return unit.checkAdStatus(); }
    public List<TUAdInfo> checkValidAdCaches() { return unit.validCaches(); }

    /** Removes the shown ad and stops all callbacks of this view. */
    public void destroy() {
        pendingRender = false;
        unit.setListener(null);
        unit.setStatusListener(null);
        removeContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingRender) render();
    }

    private void removeContent() {
        if (content != null) removeView(content);
        content = null;
    }

    /** Consumes the top cached ad and shows it: the ad text (click) and "Close". */
    private void render() {
        pendingRender = false;
        final TUAdInfo ad = unit.takeTop();
        if (ad == null) return;
        removeContent();
        Context ctx = getContext();
        final LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(ctx);
        text.setText("Banner ad · " + ad.getNetworkName());
        text.setPadding(16, 16, 16, 16);
        TextView close = new TextView(ctx);
        close.setText("Close");
        close.setPadding(16, 16, 16, 16);
        row.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(close);
        text.setOnClickListener(v -> unit.deliver(l -> l.onBannerClicked(ad)));
        close.setOnClickListener(v -> {
            if (content != row) return;
            removeContent();
            unit.deliver(l -> l.onBannerClose(ad));
        });
        content = row;
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        unit.emit(l -> l.onBannerShow(ad));
    }
}
