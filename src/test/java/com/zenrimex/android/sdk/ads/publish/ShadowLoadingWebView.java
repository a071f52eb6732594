package com.zenrimex.android.sdk.ads.publish;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric has no page engine: here every page an ad loads finishes loading at once. */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {
    @Implementation
    protected int getProgress() {
        return 100;
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
