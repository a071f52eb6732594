/*
 * The SDK's start. init records the host's context, app id, listener and activity in AppContext,
 * builds the SDK's web view with the bridge the web app calls (window.nativeBridge), then fetches
 * the config (configUrl?appId=...) into SdkCache, downloads the web app the config names to the
 * cache file and shows it in the web view. From then on the web app runs the ads through the
 * ports. Call it on the main thread.
 *
 *   OnewaySdk.init(activity, "my-app-id", listener);
 */
package mobi.oneway.sdk;

import android.app.Activity;
import android.content.Context;

import mobi.oneway.sdk.base.SdkConfig;
import mobi.oneway.sdk.bridge.WebBridge;
import mobi.oneway.sdk.env.AppContext;
import mobi.oneway.sdk.env.SdkCache;
import mobi.oneway.sdk.http.HttpCallback;
import mobi.oneway.sdk.http.HttpResponse;
import mobi.oneway.sdk.http.WebRequest;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.web.EventReporter;
import mobi.oneway.sdk.web.SdkWebChromeClient;
import mobi.oneway.sdk.web.SdkWebView;
import mobi.oneway.sdk.web.SdkWebViewClient;

public class OnewaySdk {
    /**
     * Where the config comes from; a setting, since the service's address is not part of this
     * code.
     */
    private static String configUrl = "http://webapp.sdk.test/config.json";

    public static void setConfigUrl(String url) {
        configUrl = url;
    }

    public static void init(Activity activity, String appId, OnewaySdkListener listener) {
        Context context = activity.getApplicationContext();
        AppContext.setContext(context);
        AppContext.setAppId(appId);
        AppContext.setListener(listener);
        AppContext.setActivity(activity);
        SdkCache.setCacheEnabled(true);

        final SdkWebView webView = new SdkWebView(context, true);
        webView.setWebViewClient(new SdkWebViewClient(1));
        webView.setWebChromeClient(new SdkWebChromeClient());
        webView.addJavascriptInterface(new WebBridge(), WebBridge.NAME);
        EventReporter.userAgent = webView.getSettings().getUserAgentString();
        EventReporter.getInstance().setWebView(webView);

        new WebRequest(configUrl).addParam("appId", appId).execute(new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    if (response.getStatusCode() != 200) {
                        throw new IllegalStateException("config answered " + response.getStatusCode());
                    }
                    SdkConfig config = new SdkConfig(response.getJSON());
                    SdkCache.setConfig(config);
                    loadWebApp(webView, config.getUrl());
                } catch (Exception e) {
                    Logger.error("error reading the config", e);
                }
            }

            @Override
            public void onError(Throwable e, HttpResponse response) {
                Logger.error("error loading the config", e);
            }
        });
    }

    private static void loadWebApp(final SdkWebView webView, final String url) {
        final String path = SdkCache.getWebAppPath();
        WebRequest request = new WebRequest(url);
        if (path != null) {
            request.toFile(path);
        }
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.getStatusCode() != 200) {
                    Logger.error("web app answered " + response.getStatusCode());
                } else if (path != null) {
                    webView.loadUrl("file://" + path);
                } else {
                    webView.loadDataWithBaseURL(url, response.getBody(), "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onError(Throwable e, HttpResponse response) {
                Logger.error("error loading the web app", e);
            }
        });
    }
}
