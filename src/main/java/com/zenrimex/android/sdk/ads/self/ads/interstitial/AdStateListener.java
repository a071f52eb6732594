package com.zenrimex.android.sdk.ads.self.ads.interstitial;

public interface AdStateListener {

    void onStart();

    void onError(String message);

    void onComplete();

    void onProgress(String progress);

    void onStatus(String status);

    void onDownloaded(String adn);

    void onCached(String adn);
}
