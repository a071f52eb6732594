/*
 * The "app" and "device" parts of every API body, read fresh for each request.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the "app" and "device" JSON objects of a request body. Every value is read through
 * AgentProvider on each call and nothing is cached, so changing values such as the network type
 * are current. The only fixed values are the "os" text and the SDK version constant.
 */
final class DeviceInfo {
    /**
     * Holds only static builders and cannot be created.
     */
    private DeviceInfo() {
    }

    static JSONObject getAppInfo(Context context) {
        // A HashMap backs each object, so the key order of the JSON is not fixed and a reader must
        // look values up by key.
        Map<String, Object> app = new HashMap<>();
        app.put("appID", AgentProvider.getAppId());
        app.put("bundleID", AgentProvider.getBundleId(context));
        app.put("appVersion", AgentProvider.getAppVersion(context));
        app.put("sdkVersion", Dorrarex.Dorrarex_SDK_VERSION_STRING);
        return new JSONObject(app);
    }

    static JSONObject getDeviceInfo(Context context) {
        Map<String, Object> device = new HashMap<>();
        device.put("ua", AgentProvider.getUserAgent());
        device.put("os", "Android");
        device.put("osVersion", AgentProvider.getOsVersion());
        device.put("model", AgentProvider.getModel(context));
        device.put("manufacturer", AgentProvider.getManufacturer());
        device.put("androidID", AgentProvider.getAndroidId(context));
        device.put("language", AgentProvider.getLanguage());
        device.put("timeZone", AgentProvider.getTimeZone(context));
        device.put("networkType", AgentProvider.getNetworkType(context));
        device.put("screenWidth", AgentProvider.getScreenWidth(context));
        device.put("screenHeight", AgentProvider.getScreenHeight(context));
        // Widening to double makes the value box as a Double, so JSONObject always holds a decimal
        // number, e.g. 2.75.
        device.put("density", (double) AgentProvider.getScreenDensity(context));
        return new JSONObject(device);
    }
}
