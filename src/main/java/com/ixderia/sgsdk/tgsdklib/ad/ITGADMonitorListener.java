package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Events an ad network reports beside the show: fetch failures, skips and awards.
 */
public interface ITGADMonitorListener {
    void onADFetchFailed(String adName, String error);

    void onADSkip(String adName);

    void onADAward(boolean award, String placementId);
}
