package com.ixderia.sgsdk.tgsdklib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Counters that failed to send, kept in order in preferences (their payloads) until they are
 * polled to be sent again.
 */
public final class RequestCache {
    private static RequestCache instance;
    private final SharedPreferences prefs;

    private RequestCache(Context context) {
        prefs = context.getSharedPreferences("TGSDKRequestCache", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RequestCache(context);
        }
    }

    public static RequestCache getInstance() {
        return instance;
    }

    private JSONArray load() {
        try {
            return new JSONArray(prefs.getString("requests", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public synchronized void cacheRequest(CounterRequest request) {
        JSONArray list = load();
        list.put(request.getPayload());
        prefs.edit().putString("requests", list.toString()).commit();
    }

    /** The oldest cached counter, taken out of the cache, or null when there is none. */
    public synchronized CounterRequest pollRequest() {
        JSONArray list = load();
        while (list.length() > 0) {
            String payload = list.optString(0);
            list.remove(0);
            prefs.edit().putString("requests", list.toString()).commit();
            try {
                return CounterRequest.fromJson(payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
