package com.zalrelor.youlansdk;

import android.content.Context;

import com.zalrelor.youlansdk.entity.AdRequestEntity;
import com.zalrelor.youlansdk.entity.InitRequestEntity;
import com.zalrelor.youlansdk.listeners.AdInitRequestCallback;
import com.zalrelor.youlansdk.listeners.AdRequestCallback;
import com.zalrelor.youlansdk.utils.RequestType;

/**
 * Sends each kind of request to its URL through AdApiClient. The URLs hang off one base address,
 * the setting "youlansdk.server" (a system property), which points at the ad server; without it
 * the local stand-in server's default address is used.
 */
public class AdDispatcher {
    public static final String SERVER_SETTING = "youlansdk.server";
    static final String DEFAULT_SERVER = "http://localhost:8080";

    private static final AdDispatcher instance = new AdDispatcher();

    public static AdDispatcher getInstance() {
        return instance;
    }

    private String baseUrl() {
        return System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
    }

    public String getUrl(RequestType type) {
        return baseUrl() + (type == RequestType.INIT ? "/youlan/init" : "/youlan/ad");
    }

    public String getEventUrl() {
        return baseUrl() + "/youlan/event";
    }

    public void dispatch(RequestType type, Context context, InitRequestEntity entity, AdInitRequestCallback callback) {
        AdApiClient.getInstance().initSdk(getUrl(type), context, entity, callback);
    }

    public void dispatch(RequestType type, AdRequestEntity entity, AdRequestCallback callback) {
        AdApiClient.getInstance().requestAd(getUrl(type), entity, callback);
    }
}
