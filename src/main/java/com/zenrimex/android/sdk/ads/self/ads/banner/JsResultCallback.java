package com.zenrimex.android.sdk.ads.self.ads.banner;

import android.webkit.ValueCallback;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

/** Logs what a script call into the banner page returned. */
class JsResultCallback implements ValueCallback<String> {
    final BannerAD banner;

    JsResultCallback(BannerAD banner) {
        this.banner = banner;
    }

    @Override
    public void onReceiveValue(String value) {
        ZplayDebug.i_s("BannerAD", "js result: " + value, true);
    }
}
