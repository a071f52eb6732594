/*
 * Fires when an ad's WebView intercepts a link: stamps the ad's render time, sends its click
 * report and calls onReady on the NativeAd's current listener, if there is one.
 */
package com.zenrimex.android.sdk.ads.self.ads.nativead;

import com.zenrimex.android.sdk.ads.self.entity.AdDetail;

class ShowCallback implements ShowListener {

    final NativeAd owner;
    final AdDetail adEntity;

    ShowCallback(NativeAd nativeAd, AdDetail ad) {
        this.owner = nativeAd;
        this.adEntity = ad;
    }

    @Override
    public void onShow() {
        this.adEntity.setRenderTime(System.currentTimeMillis());
        this.owner.reportClick(this.adEntity);
        if (this.owner.listener != null) {
            this.owner.listener.onReady();
        }
    }
}
