package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config of one scene, loaded from its entry under "info" in the config reply. adcontent
 * maps each network name to its weight; adcontent_nowifi is the map used without wifi.
 */
public class TGSDKADConfig {
    public String scene;
    public String img;
    /** The cached file name of img under the local cache path. */
    public String hashimg;
    public String url;
    public String toappid;
    public String params_key;
    public TGAdType type;
    public int isab = 1;
    public int backfill = 0;
    public int chooseType = 0;
    public int env = 0;
    public Map<String, String> adcontent;
    public Map<String, String> adcontent_nowifi;
    public Map<String, Object> params_value;

    /**
     * Reads the scene's fields; a scene without a known type fails with JSONException and is
     * skipped by the caller.
     */
    public void loadFromJSON(JSONObject json) throws JSONException {
        scene = json.optString("scene", json.optString("name"));
        img = json.optString("img");
        hashimg = img.length() > 0 ? TGSDKUtil.hashURL(img) : "";
        url = json.optString("url");
        toappid = json.optString("toappid");
        params_key = json.optString("params_key");
        type = TGAdType.fromCode(json.optString("type"));
        if (type == null) {
            throw new JSONException("Unknown AD type " + json.optString("type") + " of scene " + scene);
        }
        isab = json.optInt("isab", 1);
        backfill = json.optInt("backfill", 0);
        chooseType = json.optInt("choose_type", 0);
        env = json.optInt("env", 0);
        adcontent = readWeights(json.optJSONObject("adcontent"));
        adcontent_nowifi = readWeights(json.optJSONObject("adcontent_nowifi"));
        params_value = null;
        JSONObject values = json.optJSONObject("params_value");
        if (values != null) {
            params_value = new HashMap<String, Object>();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params_value.put(key, values.get(key));
            }
        }
    }

    private static Map<String, String> readWeights(JSONObject weights) throws JSONException {
        if (weights == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = weights.keys(); keys.hasNext(); ) {
            String name = keys.next();
            map.put(name, String.valueOf(weights.get(name)));
        }
        return map;
    }

    /** The networks this scene may show. */
    public Set<String> getADNames() {
        return adcontent == null ? null : adcontent.keySet();
    }

    /** The type's code, as the counters send it. */
    public String adType() {
        return type == null ? "0" : type.code();
    }
}
