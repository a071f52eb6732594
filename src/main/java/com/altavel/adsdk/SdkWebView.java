/*
 * Builds the web view used to show ad content, with JavaScript and plugins enabled and a default
 * zoom chosen from the screen density.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

class SdkWebView extends WebView {
    SdkWebView(Context context) {
        super(context);
        this.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setPluginState(WebSettings.PluginState.ON);
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // 120 dpi maps to CLOSE and 240 dpi to FAR; 160 dpi and any other value keep MEDIUM.
        switch (DeviceInfo.densityDpi) {
            case 160:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 120:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case 240:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                break;
        }
        this.getSettings().setDefaultZoom(zoomDensity);
    }
}
