// Stand-in for the Torvolia ad SDK for the debugger library: the online-debugging placement data the host hands in, and the answers built from it.
package com.torvolia.core.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class OnlineStore {
    /** A request that cannot be answered; the message is the reason text. */
    public static final class RequestException extends Exception {
        private static final long serialVersionUID = 1L;

        RequestException(String reason) { super(reason); }
    }

    private static JSONObject data;
    /** Each placement's ad sources from its last strategy answer. */
    private static final Map<String, JSONArray> currentSources = new HashMap<>();

    private OnlineStore() {
    }

    /** Replaces the handed-in data (a copy is kept) and forgets the remembered strategies. */
    public static synchronized void setData(JSONObject placements) {
        try {
            data = placements == null ? null : new JSONObject(placements.toString());
        } catch (JSONException e) {
            data = null;
        }
        currentSources.clear();
    }

    public static synchronized void reset() {
        data = null;
        currentSources.clear();
    }

    /** {"placements":[{"id","name","format","type"}]} */
    public static synchronized JSONObject placementConfig(String debugKey) throws RequestException, JSONException {
        JSONArray placements = placements(debugKey);
        JSONArray out = new JSONArray();
        for (int i = 0; i < placements.length(); i++) {
            JSONObject p = placements.optJSONObject(i);
            if (p == null) continue;
            out.put(new JSONObject().put("id", p.optString("id")).put("name", p.optString("name"))
                    .put("format", p.optInt("format")).put("type", p.optInt("type")));
        }
        return new JSONObject().put("placements", out);
    }

    /** {"groups":[{"t_g_id","name","segments":[{"seg_id","name"}]}]} */
    public static synchronized JSONObject groupInfo(String placementId, String debugKey) throws RequestException, JSONException {
        JSONArray groups = placement(placementId, debugKey).optJSONArray("groups");
        JSONArray out = new JSONArray();
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            if (g == null) continue;
            JSONArray segments = g.optJSONArray("segments");
            JSONArray segOut = new JSONArray();
            for (int j = 0; segments != null && j < segments.length(); j++) {
                JSONObject s = segments.optJSONObject(j);
                if (s == null) continue;
                segOut.put(new JSONObject().put("seg_id", s.opt("seg_id")).put("name", s.optString("name")));
            }
            out.put(new JSONObject().put("t_g_id", g.opt("t_g_id")).put("name", g.optString("name")).put("segments", segOut));
        }
        return new JSONObject().put("groups", out);
    }

    /** {"ad_sources":[...]} of the segment named in wf, else of its group; remembered for the placement's loads. */
    public static synchronized JSONObject strategy(String placementId, String debugKey, JSONObject wf) throws RequestException, JSONException {
        JSONObject placement = placement(placementId, debugKey);
        if (wf == null || !wf.has("t_g_id")) {
            throw new RequestException("The strategy request names no traffic group");
        }
        String tgId = wf.optString("t_g_id");
        JSONObject group = findBy(placement.optJSONArray("groups"), "t_g_id", tgId);
        if (group == null) {
            throw new RequestException("Unknown traffic group " + tgId + " in placement " + placementId);
        }
        JSONObject segment = wf.has("seg_id")
                ? findBy(group.optJSONArray("segments"), "seg_id", wf.optString("seg_id")) : null;
        JSONArray sources = segment != null ? segment.optJSONArray("ad_sources") : null;
        if (sources == null) sources = group.optJSONArray("ad_sources");
        JSONArray copy = sources == null ? new JSONArray() : new JSONArray(sources.toString());
        currentSources.put(placementId, copy);
        return new JSONObject().put("ad_sources", new JSONArray(copy.toString()));
    }

    /** The placement's ad sources from its last strategy answer, or null when none was asked for. */
    public static synchronized JSONArray currentSources(String placementId) {
        JSONArray sources = currentSources.get(placementId);
        try {
            return sources == null ? null : new JSONArray(sources.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray placements(String debugKey) throws RequestException {
        if (debugKey == null || debugKey.isEmpty()) {
            throw new RequestException("The debug key is empty");
        }
        JSONArray placements = data == null ? null : data.optJSONArray("placements");
        if (placements == null) {
            throw new RequestException("No online placement data has been handed to the SDK");
        }
        return placements;
    }

    private static JSONObject placement(String placementId, String debugKey) throws RequestException {
        JSONObject p = findBy(placements(debugKey), "id", placementId);
        if (p == null) {
            throw new RequestException("Unknown placement: " + placementId);
        }
        return p;
    }

    private static JSONObject findBy(JSONArray array, String key, String value) {
        for (int i = 0; array != null && value != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && o.has(key) && value.equals(o.optString(key))) return o;
        }
        return null;
    }
}
