package com.zenrimex.android.sdk.ads.utils.task;

import java.util.HashMap;
import java.util.Map;

/** The parameter map a RequestTask reads: url, keys and values, type 1 (key-value pairs). */
public final class RequestParams {
    private RequestParams() {
    }

    public static Map<String, Object> buildParams(String url, String[] keys, String[] values) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);
        params.put("keys", keys);
        params.put("values", values);
        params.put("type", 1);
        return params;
    }
}
