package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "level" section of the config: a waterfall of networks, tried in order, each shown at most
 * its daily limit (0 for no limit). Shows are counted per day in preferences.
 * Shape: {"enable": "yes", "list": [{"name": "a", "limit": 3}, ...]}.
 */
public class LevelAdConfig {
    private final SharedPreferences prefs;
    private final boolean enable;
    private final List<String> names = new ArrayList<String>();
    private final List<Integer> limits = new ArrayList<Integer>();
    private final List<String> available = new ArrayList<String>();

    public LevelAdConfig(Activity activity, JSONObject json) throws JSONException {
        prefs = activity.getSharedPreferences("TGSDKLevelAD", Context.MODE_PRIVATE);
        enable = !"no".equalsIgnoreCase(json.optString("enable", "yes"));
        JSONArray list = json.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            names.add(item.getString("name"));
            limits.add(item.optInt("limit", 0));
        }
        refresh();
    }

    /** Starts a new count when the day has changed and lists the networks still under their limit. */
    public void refresh() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(prefs.getString("day", ""))) {
            prefs.edit().clear().putString("day", today).commit();
        }
        available.clear();
        for (int i = 0; i < names.size(); i++) {
            int limit = limits.get(i);
            if (limit <= 0 || prefs.getInt(names.get(i), 0) < limit) {
                available.add(names.get(i));
            }
        }
    }

    public boolean isEnabled() {
        return enable && !available.isEmpty();
    }

    public List<String> getAdNames() {
        return available;
    }

    /** Counts one show of the network at this index of getAdNames. */
    public void recordShow(int index) {
        String name = available.get(index);
        prefs.edit().putInt(name, prefs.getInt(name, 0) + 1).commit();
    }
}
