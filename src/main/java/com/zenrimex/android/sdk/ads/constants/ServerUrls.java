/*
 * Builds endpoint URLs by joining a host with a path, choosing debug or production pieces on each
 * call from YumiDebug.isDebugMode(). Hosts and paths are decoded once, when the class loads. Only
 * the report URL can have its host replaced, through setCustomHost, which sets static state that
 * every later call reads.
 */
package com.zenrimex.android.sdk.ads.constants;

import com.zenrimex.android.sdk.ads.publish.YumiDebug;
import com.zenrimex.android.sdk.ads.utils.codec.EncodedStrings;

/**
 * Builds the server URLs, switching between debug and production hosts.
 */
public final class ServerUrls {

    public static final String getBaseUrl() {
        return YumiDebug.isDebugMode() ? (debugHost + basePath) : (prodHost + basePath);
    }

    /**
     * Empty by default, so report URLs use the built-in hosts until a non-empty value is set; null
     * is treated the same as empty.
     */
    private static String customHost = "";

    public static void setCustomHost(String customHost) {
        ServerUrls.customHost = customHost;
    }

    public static final String getConfigUrl() {
        return YumiDebug.isDebugMode() ? (debugHost + configPath) : (prodHost + configPath);
    }

    private static final String debugHost = EncodedStrings.decode("");
    private static final String debugPathA = EncodedStrings.decode("");
    private static final String debugPathB = EncodedStrings.decode("");
    private static final String prodHost = EncodedStrings.decode("");
    private static final String prodPathA = EncodedStrings.decode("");
    private static final String prodPathB = EncodedStrings.decode("");
    private static final String prodRoot = EncodedStrings.decode("");
    private static final String basePath = EncodedStrings.decode("");
    private static final String configPath = EncodedStrings.decode("");

    public static final String getAdUrl(String appKey) {
        // In production, the test key "10000" still gets debug path A, joined to the production
        // host.
        return YumiDebug.isDebugMode() ? (debugHost + debugPathA) : (prodHost + ("10000".equals(appKey) ? debugPathA : prodPathA));
    }

    public static final String getReportUrl(String appKey) {
        boolean isTest = "10000".equals(appKey);
        // a custom host, when set, replaces the default one
        boolean encodeHost = !(customHost == null || "".equals(customHost));
        return YumiDebug.isDebugMode() ? ((encodeHost ? customHost : debugHost) + debugPathB) : ((encodeHost ? customHost : prodRoot) + (isTest ? debugPathB : prodPathB));
    }

}
