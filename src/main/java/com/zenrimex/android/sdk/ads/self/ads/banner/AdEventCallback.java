package com.zenrimex.android.sdk.ads.self.ads.banner;

public interface AdEventCallback {

    void onReady();

    void onShown(String adFrom);

    void onFailed(String errorMsg);

    void onClosed(String adType);

    void onReward(String extraInfo);
}
