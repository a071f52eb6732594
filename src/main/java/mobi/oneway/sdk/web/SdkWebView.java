/*
 * The SDK's WebView, for its web app and for store pages: scripts and DOM storage on as asked,
 * pages allowed to play media without a tap, and files readable so the cached web app loads.
 */
package mobi.oneway.sdk.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SdkWebView extends WebView {

    public SdkWebView(Context context, boolean enableJavaScript) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(enableJavaScript);
        settings.setDomStorageEnabled(enableJavaScript);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(0);
    }
}
