// Stand-in for the Torvolia ad SDK for the debugger library: a splash ad; every live splash object of a placement hears that placement's events.
package com.torvolia.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.internal.AdEngine;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class TUSplashAd {
    /** How long a shown splash stays before it dismisses itself. */
    static final long SHOW_MILLIS = 5000;

    /** A splash unit hands each event to the listeners of all live splash units of its placement. */
    private static final class SplashUnit extends AdEngine.Unit<TUSplashExListener> {
        SplashUnit(String placementId) {
            super(placementId, AdEngine.FORMAT_SPLASH, l -> l.onAdLoaded(false), TUSplashExListener::onNoAdError);
        }

        @Override
        public void deliver(Consumer<TUSplashExListener> event) {
            for (SplashUnit u : AdEngine.members(getPlacementId(), SplashUnit.class)) {
                TUSplashExListener l = u.getListener();
                if (l != null) event.accept(l);
            }
        }
    }

    private final SplashUnit unit;
    private volatile TUSplashAdDownloadListener downloadListener;

    public TUSplashAd(Context context, String placementId, TUSplashExListener listener) {
        unit = new SplashUnit(placementId);
        unit.setListener(listener);
        AdEngine.join(placementId, unit);
    }

    /** null removes this object's listener; the object then hears no events. */
    public void setAdListener(TUSplashExListener listener) { unit.setListener(listener); }

    /** Kept for the network's app-download events, which the stand-in's ads never start. */
    public void setAdDownloadListener(TUSplashAdDownloadListener listener) { downloadListener = listener; }
    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) { unit.setStatusListener(listener); }
    public void setLocalExtra(Map<String, Object> localExtra) { unit.setLocalExtra(localExtra); }
    public void loadAd() { unit.load(); }
    public boolean isAdReady() { return unit.isReady(); }
    public TUAdStatusInfo checkAdStatus() { return unit.checkAdStatus(); }
    public List<TUAdInfo> checkValidAdCaches() { return unit.validCaches(); }

    /** Consumes the top cached ad and shows it in the container until "Skip" or 5 seconds. */
    public void show(Activity activity, ViewGroup container) {
        final TUAdInfo ad = container == null ? null : unit.takeTop();
        if (ad == null) {
            AdError e = AdEngine.error(AdEngine.CODE_NOT_READY,
                    container == null ? "The splash container is null" : "No splash ad is ready to show");
            unit.emit(l -> l.onNoAdError(e));
            return;
        }
        Context ctx = container.getContext();
        final LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView text = new TextView(ctx);
        text.setText("Splash ad · " + ad.getNetworkName());
        text.setTextSize(22);
        TextView skip = new TextView(ctx);
        skip.setText("Skip");
        skip.setPadding(24, 24, 24, 24);
        root.addView(text);
        root.addView(skip);
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final boolean[] dismissed = {false};
        final Consumer<Integer> dismiss = type -> {
            if (dismissed[0]) return;
            dismissed[0] = true;
            container.removeView(root);
            TUSplashAdExtraInfo extra = new TUSplashAdExtraInfo(type);
            unit.deliver(l -> l.onAdDismiss(ad, extra));
        };
        text.setOnClickListener(v -> {
            if (!dismissed[0]) unit.deliver(l -> l.onAdClick(ad));
        });
        skip.setOnClickListener(v -> dismiss.accept(TUSplashAdExtraInfo.DISMISS_TYPE_SKIP));
        unit.emit(l -> l.onAdShow(ad));
        AdEngine.postDelayed(() -> dismiss.accept(TUSplashAdExtraInfo.DISMISS_TYPE_TIMEOVER), SHOW_MILLIS);
    }
}
