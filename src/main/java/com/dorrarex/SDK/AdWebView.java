/*
 * The end card's web view: JavaScript on, and the unpacked card's local files readable.
 */
package com.dorrarex.SDK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

class AdWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    AdWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(0);
    }
}
