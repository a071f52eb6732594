/*
 * Callbacks an interstitial ad uses to report request, preparation, display, click and close
 * events.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

public interface AdStateListener {

    void onRequested(String data);

    void onRequestFailed(String message);

    void onPrepared(String data);

    void onShown(String data);

    void onShowFailed(String message);

    void onClicked();

    void onClosed();
}
