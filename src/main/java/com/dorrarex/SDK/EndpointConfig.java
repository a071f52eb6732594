/*
 * Holds service endpoint strings, which stay empty until loadEndpoints reads them from a config
 * object.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

final class EndpointConfig {
    public static String adsEndpoint = "";
    public static String reportEndpoint = "";
    public static String exceptionEndpoint = "";
    public static String logEndpoint = "";
    public static String sessionStartEndpoint = "";
    public static String sessionEndEndpoint = "";

    /**
     * Without an endpoints key the current values stay. A key missing inside the object sets its
     * field to an empty string. A non-object value makes optJSONObject return null, and the
     * resulting exception is caught before any field changes.
     */
    public static void loadEndpoints(JSONObject info) {
        if (!info.has("endpoints"))
            return;

        try
        {
            JSONObject endpoints = info.optJSONObject("endpoints");
            adsEndpoint = endpoints.optString("ads");
            reportEndpoint = endpoints.optString("report");
            exceptionEndpoint = endpoints.optString("exception");
            logEndpoint = endpoints.optString("log");
            sessionStartEndpoint = endpoints.optString("sessionStart");
            sessionEndEndpoint = endpoints.optString("sessionEnd");

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
