// Stand-in for the Torvolia ad SDK for the debugger library: loading, per-placement ad caches and main-looper delivery shared by all ad formats.
package com.torvolia.core.internal;

import android.os.Handler;
import android.os.Looper;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUDebuggerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class AdEngine {
    public static final String FORMAT_NATIVE = "Native";
    public static final String FORMAT_REWARDED_VIDEO = "RewardedVideo";
    public static final String FORMAT_BANNER = "Banner";
    public static final String FORMAT_INTERSTITIAL = "Interstitial";
    public static final String FORMAT_SPLASH = "Splash";

    public static final String CODE_PLACEMENT_EMPTY = "4001";
    public static final String CODE_NO_SOURCE = "4002";
    public static final String CODE_NOT_READY = "4003";

    private static final Map<String, List<TUAdInfo>> caches = new HashMap<>();
    private static final Map<String, Integer> loading = new HashMap<>();
    private static final Map<String, List<WeakReference<Object>>> groups = new HashMap<>();
    /** Bumped by reset(), so work posted before a reset is dropped. */
    private static volatile int generation;

    private AdEngine() {
    }

    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static void postDelayed(final Runnable r, long delayMillis) {
        final int gen = generation;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (gen == generation) r.run();
        }, delayMillis);
    }

    public static AdError error(String code, String message) {
        return new AdError(code, message, "", message);
    }

    /** Adds a member (e.g. a splash ad's unit) to its placement's group, held weakly. */
    public static synchronized void join(String placementId, Object member) {
        groups.computeIfAbsent(placementId == null ? "" : placementId, k -> new ArrayList<>())
                .add(new WeakReference<>(member));
    }

    /** The live members of a placement's group that are of the given type. */
    public static synchronized <T> List<T> members(String placementId, Class<T> type) {
        List<T> out = new ArrayList<>();
        List<WeakReference<Object>> list = groups.get(placementId == null ? "" : placementId);
        for (Iterator<WeakReference<Object>> it = list == null ? null : list.iterator(); it != null && it.hasNext(); ) {
            Object o = it.next().get();
            if (o == null) it.remove();
            else if (type.isInstance(o)) out.add(type.cast(o));
        }
        return out;
    }

    public static synchronized void reset() {
        generation++;
        caches.clear();
        loading.clear();
        groups.clear();
    }

    /** Caches the ad (replacing one from the same source), highest ecpm first. */
    private static synchronized void addToCache(String placementId, TUAdInfo ad) {
        List<TUAdInfo> list = caches.computeIfAbsent(placementId, k -> new ArrayList<>());
        list.removeIf(a -> a.getAdsourceId().equals(ad.getAdsourceId()));
        int i = 0;
        while (i < list.size() && list.get(i).getEcpm() >= ad.getEcpm()) i++;
        list.add(i, ad);
    }

    private static synchronized List<TUAdInfo> cached(String placementId) {
        List<TUAdInfo> list = caches.get(placementId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static synchronized void changeLoading(String placementId, int delta) {
        int v = loading.getOrDefault(placementId, 0) + delta;
        if (v <= 0) loading.remove(placementId);
        else loading.put(placementId, v);
    }

    private static synchronized boolean isLoading(String placementId) {
        return loading.containsKey(placementId);
    }

    private static final class Source {
        final TUAdInfo info;
        final boolean bidding;

        Source(TUAdInfo info, boolean bidding) { this.info = info; this.bidding = bidding; }
    }

    /** The strategy's ad sources minus the filtered ids; with none handed in, one test ad in debugger mode, else null. */
    private static List<Source> sourcesFor(String placementId, String format) {
        List<Source> out = new ArrayList<>();
        JSONArray sources = OnlineStore.currentSources(placementId);
        if (sources == null || sources.length() == 0) {
            TUDebuggerConfig config = SdkState.debuggerConfig;
            if (config == null) return null;
            out.add(new Source(new TUAdInfo("0", 0, config.getNetworkFirmId(), "Test network", format, placementId), false));
            return out;
        }
        List<String> filtered = SdkState.filteredSourceIds.get(placementId);
        for (int i = 0; i < sources.length(); i++) {
            JSONObject s = sources.optJSONObject(i);
            String id = s == null ? null : s.optString("id");
            if (id == null || (filtered != null && filtered.contains(id))) continue;
            String bidType = s.optString("bid_type", "WF");
            TUAdInfo info = new TUAdInfo(id, s.optDouble("price", 0), s.optInt("network_firm_id"),
                    s.optString("network_name"), format, placementId);
            out.add(new Source(info, "C2S".equalsIgnoreCase(bidType) || "S2S".equalsIgnoreCase(bidType)));
        }
        return out;
    }

    /** One ad object's part in the engine: placement, format, listeners, extras, and its load results. */
    public static class Unit<L> {
        private volatile String placementId;
        private final String format;
        private final Consumer<L> loaded;
        private final BiConsumer<L, AdError> failed;
        private volatile L listener;
        private volatile TUAdSourceStatusListener statusListener;
        private volatile Map<String, Object> localExtra;

        public Unit(String placementId, String format, Consumer<L> loaded, BiConsumer<L, AdError> failed) {
            this.placementId = placementId;
            this.format = format;
            this.loaded = loaded;
            this.failed = failed;
        }

        public String getPlacementId() { return placementId; }
        public void setPlacementId(String placementId) { this.placementId = placementId; }
        public L getListener() { return listener; }
        public void setListener(L listener) { this.listener = listener; }
        public void setStatusListener(TUAdSourceStatusListener listener) { statusListener = listener; }
        public void setLocalExtra(Map<String, Object> extra) { localExtra = extra == null ? null : new HashMap<>(extra); }
        public Map<String, Object> getLocalExtra() { return localExtra; }

        /** Runs the event for the listener, if any; splash overrides it to reach its whole placement. */
        public void deliver(Consumer<L> event) {
            L l = listener;
            if (l != null) event.accept(l);
        }

        /** Posts the event on the main looper. */
        public void emit(Consumer<L> event) { post(() -> deliver(event)); }

        /** The load finished (main looper): the format's loaded callback. */
        protected void onLoaded() { deliver(loaded); }

        private void status(Consumer<TUAdSourceStatusListener> event) {
            post(() -> {
                TUAdSourceStatusListener l = statusListener;
                if (l != null) event.accept(l);
            });
        }

        public void load() {
            final String pid = placementId;
            if (pid == null || pid.isEmpty()) {
                AdError e = error(CODE_PLACEMENT_EMPTY, "The placement id is empty: the ad cannot load");
                emit(l -> failed.accept(l, e));
                return;
            }
            if (SdkState.initialised) SdkState.haveLoadAd = true;
            List<Source> sources = sourcesFor(pid, format);
            if (sources == null || sources.isEmpty()) {
                AdError e = error(CODE_NO_SOURCE, sources == null ? "Placement " + pid + " has no ad sources"
                        : "Every ad source of placement " + pid + " is filtered out");
                emit(l -> failed.accept(l, e));
                return;
            }
            changeLoading(pid, 1);
            for (Source s : sources) {
                final TUAdInfo info = s.info;
                if (s.bidding) {
                    status(l -> l.onAdSourceBiddingAttempt(info));
                    status(l -> l.onAdSourceBiddingFilled(info));
                }
                status(l -> l.onAdSourceAttempt(info));
                post(() -> addToCache(pid, info));
                status(l -> l.onAdSourceLoadFilled(info));
            }
            post(() -> {
                changeLoading(pid, -1);
                onLoaded();
            });
        }

        public boolean isReady() { return !cached(placementId).isEmpty(); }

        public TUAdStatusInfo checkAdStatus() {
            List<TUAdInfo> list = cached(placementId);
            return new TUAdStatusInfo(isLoading(placementId), !list.isEmpty(), list.isEmpty() ? null : list.get(0));
        }

        public List<TUAdInfo> validCaches() { return cached(placementId); }

        /** Removes and returns the top (highest-ecpm) cached ad, or null when none is cached. */
        public TUAdInfo takeTop() {
            synchronized (AdEngine.class) {
                List<TUAdInfo> list = caches.get(placementId);
                if (list == null || list.isEmpty()) return null;
                TUAdInfo top = list.remove(0);
                if (list.isEmpty()) caches.remove(placementId);
                return top;
            }
        }
    }
}
