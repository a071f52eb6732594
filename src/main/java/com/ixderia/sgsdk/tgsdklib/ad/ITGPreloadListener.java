package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Preload results: of the whole config, and of each cross-promotion or video ad as it loads.
 */
public interface ITGPreloadListener {
    void onPreloadSuccess(String result);

    void onPreloadFailed(String scene, String error);

    void onCPADLoaded(String adName);

    void onVideoADLoaded(String adName);
}
