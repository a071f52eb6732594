/*
 * Callbacks a banner ad uses to report request, display and click outcomes.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

public interface AdEventCallback {

    void onRequested(String message);

    void onRequestFailed(String errorMsg);

    void onShown(String adFrom);

    void onShowFailed(String errorMsg);

    void onClicked();
}
