/*
 * Reports an ad reward result to its own endpoint by sending the ad id and a success flag as
 * parameters; the reply's data is dropped, so onSuccess receives a null map.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.util.Map;

import org.json.JSONObject;

public final class AdRewardRequest extends ApiRequest {

    private String adId;
    private int success;
    public int retryLimit = 3;

    public AdRewardRequest(String adId, int success) {
        this.adId = adId;
        this.success = success;
    }

    @Override
    protected final Map<String, String> parseResponse(JSONObject response) {
        return null;
    }

    @Override
    protected final void buildParams() {
        super.buildParams();

        this.params.put("c", "ad");
        this.params.put("a", "reward");
        this.params.put("adid", this.adId);
        // The flag travels as decimal text, so 1 is sent as "1".
        this.params.put("success", String.valueOf(this.success));
    }

    @Override
    protected final String getBaseUrl() {
        return "public.adsdk.example/api.php?";
    }

}
