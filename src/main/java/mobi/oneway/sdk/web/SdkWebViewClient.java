/*
 * Keeps http and https pages in the SDK's web view and hands any other scheme (market:, intent:,
 * tel: ...) to the app that handles it. The type tells the SDK's web views apart in the log.
 */
package mobi.oneway.sdk.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.utils.BrowserLauncher;

public class SdkWebViewClient extends WebViewClient {
    private final int type;

    public SdkWebViewClient(int type) {
        this.type = type;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")) {
            return false;
        }
        try {
            Intent intent = BrowserLauncher.viewIntent(url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("web view " + type + ": no app for " + url);
        } catch (URISyntaxException e) {
            Logger.warn("web view " + type + ": bad intent uri " + url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("web view " + type + " loaded " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.warn("web view " + type + " error " + errorCode + " " + description + ": " + failingUrl);
    }
}
