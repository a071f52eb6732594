/*
 * Reports an ad show to the server. The fluent setters store user data, scene id and ad name, and
 * buildParams sends them with c=ad and a=show. parseResponse then pulls a non-empty adid out of
 * the response's data object.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ShowAdRequest extends ApiRequest {
    /**
     * Defaults to an empty string so buildParams still puts a value when a setter was never
     * called.
     */
    private String userData = "";
    private String sceneId = "";
    private String adName = "";
    public int maxRetries = 3;

    public final ShowAdRequest setUserData(String userData) {
        this.userData = userData;
        return this;
    }

    @Override
    protected final String getBaseUrl() {
        return "public.adsdk.example/api.php?";
    }

    @Override
    protected final Map<String, String> parseResponse(JSONObject response) {
        TGSDKUtil.warning(response.toString());
        // Stays null unless data holds a non-empty adid; e.g. {"data":{"adid":""}} yields null,
        // while {"data":{"adid":"7"}} yields a one-entry map {adid=7}.
        Map<String, String> result = null;
        if (response.has("data")) {
            JSONObject data = response.optJSONObject("data");
            if (data != null && data.has("adid")) {
                String adid = data.optString("adid");
                if (!TextUtils.isEmpty(adid)) {
                    result = new HashMap<>();
                    result.put("adid", adid);
                }
            }
        }
        return result;
    }

    @Override
    protected final void buildParams() {
        super.buildParams();

        params.put("c", "ad");
        params.put("a", "show");

        params.put("userdata", userData);
        params.put("sceneid", sceneId);
        params.put("adname", adName);
    }

    public final ShowAdRequest setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public final ShowAdRequest setAdName(String adName) {
        this.adName = adName;
        return this;
    }
}
