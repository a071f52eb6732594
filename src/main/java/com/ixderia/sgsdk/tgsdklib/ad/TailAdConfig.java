package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "ad_tail" section of the config: the networks that fill reward and video scenes when the
 * tail is on. Shape: {"enable": "yes", "list": ["a", "b"]}.
 */
public class TailAdConfig {
    private boolean enable = false;
    private final List<String> names = new ArrayList<String>();

    public void load(JSONObject json) throws JSONException {
        enable = "yes".equalsIgnoreCase(json.optString("enable"));
        names.clear();
        JSONArray list = json.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getString(i));
        }
    }

    public boolean isValid() {
        return !names.isEmpty();
    }

    public boolean isEnabled() {
        return enable && isValid();
    }

    public List<String> getAdNames() {
        return names;
    }
}
