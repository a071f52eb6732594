package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Show events of one ad, as an ad network reports them and as the app hears them.
 */
public interface ITGADListener {
    void onShowSuccess(String adName);

    void onShowFailed(String adName, String error);

    void onADComplete(String adName);

    void onADClick(String adName);

    void onADClose(String adName);
}
