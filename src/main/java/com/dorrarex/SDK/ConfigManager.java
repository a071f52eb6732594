/*
 * Holds the server's configuration: the top-level keys of the active and config replies (sleep,
 * splash switch, play interval, check interval, timeouts, preload counts and modes, player
 * switches and report switches). initialize reads back the copy that ActiveApiModel and
 * ConfigApiModel write to <cache>/config; updateConfig takes a new reply and says whether it
 * changed anything. Keys a reply leaves out keep their defaults.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private JSONObject config = new JSONObject();

    private ConfigManager() {
    }

    static ConfigManager getInstance() {
        return instance;
    }

    /** Reads the stored config, when a previous run wrote one. */
    void initialize(Context context) {
        String dir = Utils.getCacheDirPath(context);
        if (dir != null && new File(dir, "config").isFile()) {
            try {
                updateConfig(new JSONObject(new String(Utils.readFileBytes(dir + "/config"), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the reply as the new config and returns true when it differs from the one held, the
     * first reply of a run included unless initialize read the same config back.
     */
    synchronized boolean updateConfig(JSONObject reply) {
        if (reply == null) return false;
        JSONObject next = new JSONObject();
        for (java.util.Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"status".equals(key) && !"uDID".equals(key) && !"requestID".equals(key) && !"message".equals(key)) {
                try {
                    next.put(key, reply.get(key));
                } catch (Exception ignored) {
                }
            }
        }
        boolean changed = !next.toString().equals(config.toString()) || !loaded;
        config = next;
        loaded = true;
        return changed;
    }

    private boolean loaded;

    private int num(String key, int fallback) {
        return config.optInt(key, fallback);
    }

    boolean isSleeping() { return config.optBoolean("sleep", false); }

    boolean isSleepMode() { return isSleeping(); }

    boolean isSplashEnabled() { return config.optBoolean("splashEnabled", true); }

    int getCloseShowTime() { return num("closeShowTime", 5); }

    /** 1 when videos start muted, else 0. */
    int isMuted() { return num("mute", 0); }

    /** 0 any orientation, 1 landscape, 2 portrait. */
    int getAppOrientation() { return num("appOrientation", 0); }

    /** 1 when a tap on the video acts as a click, else 0. */
    int isVideoClickEnabled() { return num("videoClickSwitch", 0); }

    int getPlayIntervalSeconds() { return num("playInterval", 0); }

    long getCheckInterval() { return num("checkInterval", 300); }

    long getTaskIntervalSeconds() { return getCheckInterval(); }

    int getTimeout() { return num("timeout", 10); }

    int getTimeoutSeconds() { return getTimeout(); }

    int getMaxRetries() { return num("maxRetries", 3); }

    int getMaxPreloadCount() { return num("maxPreloadCount", 3); }

    int getWifiPreloadCount() { return num("wifiPreloadCount", 3); }

    int getMobilePreloadCount() { return num("mobilePreloadCount", 1); }

    /** 0 turns preloading off. */
    int getPreloadMode() { return num("preloadMode", 1); }

    /** 1 skips the config request on Wi-Fi, 2 on mobile, 0 never. */
    int getSkipNetworkType() { return num("skipNetworkType", 0); }

    boolean isApmEnabled() { return config.optBoolean("apmEnabled", false); }

    boolean isBuryPointEnabled() { return config.optBoolean("buryPointEnabled", true); }

    boolean isCrashReportEnabled() { return config.optBoolean("crashReportEnabled", true); }
}
