/*
 * Exposes GET, HEAD and POST requests to the bridge. Each method turns a JSON array of [name,
 * value] pairs into a header map and starts an asynchronous WebRequest. It then answers the
 * callback with only the request id. The real outcome arrives later as an HTTP COMPLETE or FAILED
 * event from EventReporter carrying that same id, with response headers flattened back into pairs
 * by getResponseHeadersMap. GET and POST first consult the configured default HttpInterceptor, and
 * POST may extend getCampaign URLs with the shared test campaign id.
 */
package mobi.oneway.sdk.port;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.oneway.sdk.constants.ErrorCode;
import mobi.oneway.sdk.event.EventModule;
import mobi.oneway.sdk.constants.EventStatus;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.web.EventReporter;
import mobi.oneway.sdk.bridge.Callback;
import mobi.oneway.sdk.bridge.ApiMethod;
import mobi.oneway.sdk.http.HttpCallback;
import mobi.oneway.sdk.http.HttpConfig;
import mobi.oneway.sdk.http.HttpInterceptor;
import mobi.oneway.sdk.http.HttpResponse;
import mobi.oneway.sdk.http.WebRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * HTTP Manager
 */
public class Http {
    /**
     * Shared mutable static read by post: when it is neither null nor empty, any URL containing
     * getCampaign gets it appended as a campaignId parameter.
     */
    public static String currentTestCampaignId = null;

    public interface Interceptor {
        String beforeRequest(String url);
    }

    /**
     * Fire-and-forget GET. cb receives only the id once the request has been handed off or
     * intercepted, never the response. Body, status and headers come later in the COMPLETE event,
     * and network or header-conversion failures come in a FAILED event. Both timeouts pass
     * straight to WebRequest.
     */
    @ApiMethod
    public static void get(final String id, final String url, JSONArray reqHeaders, Integer connectTimeout, Integer readTimeout, final Callback cb) {
        // An empty header array is treated as no headers, so getHeadersMap returns null rather
        // than an empty map.
        if (reqHeaders != null && reqHeaders.length() == 0) {
            reqHeaders = null;
        }
        HashMap<String, List<String>> headers = null;
        // A malformed entry, such as an element that is not an array or has fewer than two items,
        // throws here. The error code and the id go back through cb, and no request is sent.
        try {
            headers = getHeadersMap(reqHeaders);
        } catch (Exception e) {
            Logger.error("handling request headers In Http Error", e);
            cb.call(ErrorCode.MAPPING_HEADERS_FAILED, new Object[]{id});
            return;
        }

        // If the interceptor answers with a non-null string, the network is skipped and the string
        // is reported as a 200 body with null headers. A null answer falls through to a real
        // request.
        HttpInterceptor defaultInterceptor = HttpConfig.getDefaultInterceptor();
        if (defaultInterceptor != null) {
            String response = defaultInterceptor.execute(new WebRequest(url));
            if (response != null) {
                EventReporter.getInstance().report(EventModule.HTTP, EventStatus.COMPLETE, id, url, response, 200, null);
                if (cb != null) {
                    cb.call(id);
                }
                return;
            }
        }

        new WebRequest(url)
                .setTimeout(connectTimeout, readTimeout)
                .setHeadersOld(headers)
                .execute(new HttpCallback() {
                    // When header conversion throws, the request is reported FAILED even though a
                    // response arrived, and its body is not reported.
                    @Override
                    public void onSuccess(HttpResponse response) {
                        try {
                            JSONArray res_headers = getResponseHeadersMap(response.getHeaders());
                            EventReporter.getInstance().report(EventModule.HTTP, EventStatus.COMPLETE, id, url, response.getBody(), response.getStatusCode(), res_headers);
                        } catch (Exception e) {
                            e.printStackTrace();
                            EventReporter.getInstance().report(EventModule.HTTP, EventStatus.FAILED, id, url, "Error parsing response headers");
                        }
                    }

                    @Override
                    public void onError(Throwable e, HttpResponse ex) {
                        EventReporter.getInstance().report(EventModule.HTTP, EventStatus.FAILED, id, url, e);
                    }
                });
        // Runs as soon as execute returns, before any response is known, so the caller must wait
        // for the HTTP event to learn the result.
        if (cb != null) {
            cb.call(id);
        }
    }

    /**
     * Groups request headers by name in order of appearance. For example,
     * [["Accept","a"],["Accept","b"],["X","1"]] gives {Accept=[a,b], X=[1]}. Items after the
     * second in a pair are ignored, and a non-array element throws ClassCastException, which
     * callers catch as a generic Exception.
     */
    private static HashMap<String, List<String>> getHeadersMap(JSONArray reqHeaders) throws JSONException {
        if (reqHeaders == null) {
            return null;
        }
        HashMap<String, List<String>> headersMap = new HashMap();
        for (int i = 0; i < reqHeaders.length(); i++) {
            JSONArray header = (JSONArray) reqHeaders.get(i);
            List<String> c = headersMap.get(header.getString(0));
            if (c == null) {
                c = new ArrayList<String>();
            }
            c.add(header.getString(1));
            headersMap.put(header.getString(0), c);
        }
        return headersMap;
    }

    /**
     * Flattens each name's values into one [name, value] pair per value, so {Set-Cookie=[a,b]}
     * becomes [["Set-Cookie","a"],["Set-Cookie","b"]]. A null or empty map yields an empty array,
     * never null, and pair order follows the map's key iteration order.
     */
    public static JSONArray getResponseHeadersMap(Map<String, List<String>> headers) {
        JSONArray res_headers = new JSONArray();
        if (headers == null || headers.size() == 0) {
            return res_headers;
        }
        for (String key : headers.keySet()) {
            JSONArray header = null;
            List<String> list = headers.get(key);
            for (String val : list) {
                header = new JSONArray();
                header.put(key);
                header.put(val);
                res_headers.put(header);
            }
        }
        return res_headers;
    }

    /**
     * Same flow as get, but using HEAD and with no interceptor step and no empty-array
     * normalisation, so an empty header array yields an empty map. cb must be non-null because it
     * is called unconditionally.
     */
    @ApiMethod
    public static void head(final String id, final String url, JSONArray reqHeaders, Integer connectTimeout, Integer readTimeout, final Callback cb) {
        HashMap<String, List<String>> headers = null;
        try {
            headers = getHeadersMap(reqHeaders);
        } catch (Exception e) {
            Logger.error("handling request headers In Http Error", e);
            cb.call(ErrorCode.MAPPING_HEADERS_FAILED, new Object[]{id});
            return;
        }

        new WebRequest(url, "HEAD", null, null)
                .setTimeout(connectTimeout, readTimeout)
                .setHeadersOld(headers)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        JSONArray res_headers = null;
                        // On conversion failure it logs, reports FAILED and returns, so no
                        // COMPLETE event is sent for this id.
                        try {
                            res_headers = getResponseHeadersMap(response.getHeaders());
                        } catch (Exception e) {
                            Logger.error("handling response headers In Http Error", e);
                            EventReporter.getInstance().report(EventModule.HTTP, EventStatus.FAILED, id, url, "Error parsing response headers");
                            return;
                        }
                        EventReporter.getInstance().report(EventModule.HTTP, EventStatus.COMPLETE, id, url, response.getBody(), response.getStatusCode(), res_headers);
                    }

                    @Override
                    public void onError(Throwable e, HttpResponse ex) {
                        EventReporter.getInstance().report(EventModule.HTTP, EventStatus.FAILED, id, url, e);
                    }
                });
        cb.call(id);
    }

    /**
     * POST with the string body data. As in get, cb gets the id at once and the result arrives
     * through events, which carry the possibly extended URL instead of the url argument.
     */
    @ApiMethod
    public static void post(final String id, final String url, final String data, JSONArray reqHeaders, Integer connectTimeout, Integer readTimeout, final Callback cb) {
        String finalUrl = url;
        // Example: with currentTestCampaignId "42", ".../getCampaign?x=1" becomes
        // ".../getCampaign?x=1&campaignId=42". url must be non-null because contains is called on
        // it.
        if(finalUrl.contains("getCampaign") && !TextUtils.isEmpty(currentTestCampaignId)){
            finalUrl += "&campaignId=" + currentTestCampaignId;
        }
        HashMap<String, List<String>> headers = null;
        try {
            headers = getHeadersMap(reqHeaders);
        } catch (Exception e) {
            Logger.error("handling request headers In Http Error:" + e.getMessage(), e);
            cb.call(ErrorCode.MAPPING_HEADERS_FAILED, new Object[]{id});
            return;
        }

        HttpInterceptor defaultInterceptor = HttpConfig.getDefaultInterceptor();
        if (defaultInterceptor != null) {
            // The interceptor receives a WebRequest built from the URL alone, without data or
            // headers.
            String response = defaultInterceptor.execute(new WebRequest(finalUrl));
            if (response != null) {
                Logger.info("request intercepted: " + response);
                EventReporter.getInstance().report(EventModule.HTTP, EventStatus.COMPLETE, id, finalUrl, response, 200, null);
                cb.call(id);
                return;
            }
        }

        // Effectively final copy so the anonymous callback can capture the adjusted URL, since
        // finalUrl itself is reassigned above.
        final String finalUrl1 = finalUrl;
        new WebRequest(finalUrl, "POST", null, data)
                .setTimeout(connectTimeout, readTimeout)
                .setHeadersOld(headers)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        JSONArray res_headers = null;
                        try {
                            res_headers = getResponseHeadersMap(response.getHeaders());
                        } catch (Exception e) {
                            Logger.error("handling response headers In Http Error", e);
                            EventReporter.getInstance().report(EventModule.HTTP, EventStatus.FAILED, id, finalUrl1, "Error parsing response headers");
                            return;
                        }
                        EventReporter.getInstance().report(EventModule.HTTP, EventStatus.COMPLETE, id, finalUrl1, response.getBody(), response.getStatusCode(), res_headers);
                    }

                    @Override
                    public void onError(Throwable e, HttpResponse ex) {
                        EventReporter.getInstance().report(EventModule.HTTP, EventStatus.FAILED, id, finalUrl1, e);
                    }
                });
        cb.call(id);
    }
}
