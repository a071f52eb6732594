/*
 * Response handler for a tracking request. It gives a TrackingReporter callback the request URL so
 * that a failure can be stored. It passes a non-empty fallback URL to any other callback, which
 * must then be a UrlHandler. It always returns null.
 */
package com.dorrarex.SDK;

import android.text.TextUtils;

import org.json.JSONObject;

public class TrackingAction extends ApiCallbackBase {

    String url;

    String fallbackUrl;

    TrackingAction(String url) {
        this.url = url;
    }

    TrackingAction(String url, String fallbackUrl) {
        this.url = url;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public JSONObject build(ApiClient request, ResponseCallback2 callback) {
        if (url != null && callback != null) {
            if (callback instanceof TrackingReporter)
                ((TrackingReporter) callback).setTrackingUrl(url);
            else {
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    ((UrlHandler) callback).handleFallback(fallbackUrl);
                }
            }
        }

        return null;
    }
}
