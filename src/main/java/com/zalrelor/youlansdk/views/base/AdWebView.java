/*
 * Hosts ad web pages inside a RelativeLayout that holds a vertical container (progress bar above a
 * WebView) and, over it, a full-size error overlay. Callers drive the view through loadUrl,
 * reload, goBack, reset and destroy. The WebView's client callbacks record the last navigated URL
 * in currentUrl and switch to the overlay when that URL fails. Non-web schemes are handed to
 * dialer, SMS, mail or external activities instead of loading in place. Page script reaches the
 * host listener through an injected bridge that reposts each call to the main thread, and
 * downloads are sent to the device browser.
 */
package com.zalrelor.youlansdk.views.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import com.zalrelor.youlansdk.listeners.AdWebViewListener;
import com.zalrelor.youlansdk.utils.Logger;
import com.zalrelor.youlansdk.utils.ResourceHelper;
import com.zalrelor.youlansdk.utils.Utils;

/**
 * Implements DownloadListener itself, so the WebView registered in initWebView forwards every
 * download request to onDownloadStart.
 */
@SuppressLint("SetJavaScriptEnabled")
public class  AdWebView extends RelativeLayout implements DownloadListener {

    WebView webView;
    /**
     * Bound to the looper of the thread that constructs the view. The bridge posts through it
     * because JavaScript interface calls arrive on a WebView background thread.
     */
    Handler uiHandler = new Handler();
    AdWebViewListener listener;
    RelativeLayout errorPage;
    ProgressBar progressBar;
    /**
     * URL of the latest explicit load or intercepted navigation, which the error callbacks compare
     * against. It starts as an empty string rather than null, so equals calls on it do not throw.
     */
    String currentUrl = "";
    private Handler handler;
    private JsBridge jsBridge;
    /**
     * When false, both error callbacks return at once and the overlay stays hidden.
     */
    boolean showErrorPage = true;
    /**
     * Set by reset and cleared by onPageFinished once about:blank has committed, so history is
     * wiped only after the blank page replaces the old one.
     */
    boolean clearHistoryOnLoad = false;
    private LinearLayout container;
    /**
     * Order matters here. initWebView adds the container first and initErrorPage adds the overlay
     * second, so the overlay draws above the web view when made visible. The overlay's click
     * handler also reads webView, which must already exist.
     */
    public AdWebView(Context context) {
        super(context);
        initWebView(context);
        initErrorPage(context);
        this.handler = new Handler();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(Context context) {

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        this.addView(container, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams pparams = null;
        // Horizontal bar 15 pixels tall with a 0–100 range. It shows 50 until the first progress
        // callback replaces the value.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMinimumHeight(15);
        progressBar.setMax(100);
        progressBar.setProgress(50);

        pparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                15);
        pparams.weight = 1.0f;
        pparams.gravity = Gravity.TOP;
        container.addView(progressBar, pparams);

        webView = new WebView(context);
        pparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pparams.weight = 1.0f;
        pparams.gravity = Gravity.BOTTOM;
        container.addView(webView, pparams);

        webView.setDownloadListener(this);
        // An initial scale of 1 percent, together with the wide viewport set below, lets the page
        // zoom out to fit the view width.
        webView.setInitialScale(1);
        WebSettings settings = webView.getSettings();


        // A value above 16 means API 17 and up. Media may then autoplay without a tap.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes. The cache path and the enabling call follow only when
        // a cache directory resolves.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        if (context.getApplicationContext() != null && context.getApplicationContext().getCacheDir() != null) {
            settings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
            settings.setAllowFileAccess(false);
            settings.setAppCacheEnabled(true);
        }
        settings.setGeolocationEnabled(true);
        webView.requestFocusFromTouch();

        jsBridge = new JsBridge(this);
        // Before API 17 a page can reach every public method of the bridge, so it is added from there on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(jsBridge, "zalrelor");
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Matches only the blank load started by reset. Checking the URL keeps an earlier
                // page that finishes first from consuming the flag.
                if (clearHistoryOnLoad && "about:blank".equals(url)) {
                    clearHistoryOnLoad = false;
                    view.clearHistory();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                if(!showErrorPage){
                    return;
                }

                // Only failures of the main page switch to the overlay: the failing URL must equal
                // the view's current URL or currentUrl, so failed sub-resources with other URLs
                // are ignored. The script URL then blanks the document behind the overlay.
                if ((failingUrl.equals(view.getUrl()) || currentUrl.equals(failingUrl))) {
                    errorPage.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                    //加载空白页
                    view.loadUrl("javascript:document.write('')");
                }
            }

            // Request-based overload. On API 23 and up it applies the same main-page URL check;
            // below that, every error shows the overlay.
            @Override
            @TargetApi(android.os.Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                if(!showErrorPage){
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((request.getUrl().toString().equals(view.getUrl()) || request.getUrl().toString().equals(currentUrl))) {
                        errorPage.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                        view.loadUrl("javascript:document.write('')");
                    }
                } else {
                    errorPage.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                    //加载空白页
                    view.loadUrl("javascript:document.write('')");
                }
            }

            @TargetApi(8)
            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {

                // Cancels the request on every certificate error, so such pages never load.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean catchUrl = false;
                try {
                    currentUrl = url;
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();

                    if(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")){
                        return catchUrl;
                    }

                    if (scheme.equalsIgnoreCase("tel")) {

                        Utils.telTo(context, uri);

                    } else if (scheme.equalsIgnoreCase("sms")) {

                        Utils.smsTo(context, url);

                    } else if(scheme.equalsIgnoreCase("mailto")){

                        Utils.mailTo(context, url);

                    }else {
                        Intent intent;
                        // intent: URIs are parsed into an Intent restricted to browsable
                        // activities, with component and selector cleared, so only action, data
                        // and categories choose the target.
                        if (scheme.equalsIgnoreCase("intent")) {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                        } else {
                            // Any other scheme opens with a plain VIEW intent on the URI.
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                        }
                        // NEW_TASK lets startActivity work when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AdWebView.this.getContext().startActivity(intent);
                    }

                    catchUrl = true;
                } catch (Exception e) {
                    catchUrl = false;
                    Logger.error(AdWebView.class, e);
                }

                return catchUrl;

            }
        });


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                final JsResult finalRes = result;
                AlertDialog.Builder dlg = new AlertDialog.Builder(context);
                dlg.setMessage(message);
                dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finalRes.confirm();
                    }
                });
                dlg.setCancelable(false);
                dlg.create();
                dlg.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

                final JsResult finalRes = result;
                AlertDialog.Builder dlg = new AlertDialog.Builder(context);
                dlg.setMessage(message);
                dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finalRes.confirm();
                    }
                });
                dlg.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finalRes.cancel();

                    }
                });
                dlg.setCancelable(false);
                dlg.create();
                dlg.show();

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar hides. Any lower value shows it again, so a new navigation after
                // a finished one brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);//加载完网页进度条消失
                } else {
                    if (GONE == progressBar.getVisibility()) {//开始加载网页时显示进度条
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);

            }

        });
    }

    /**
     * Builds a white overlay that covers the whole view and starts invisible. Tapping anywhere on
     * it reloads the page and swaps visibility back to the web view.
     */
    private void initErrorPage(Context context) {

        errorPage = new RelativeLayout(context);
        errorPage.setVisibility(INVISIBLE);
        errorPage.setBackgroundColor(Color.WHITE);
        errorPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();

                errorPage.setVisibility(INVISIBLE);
                webView.setVisibility(VISIBLE);
            }
        });

        this.addView(errorPage, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvError = new TextView(context);
        // Ids are generated so the icon below can be positioned ABOVE this text.
        tvError.setId(Utils.generateViewId());
        tvError.setText("网页获取失败 点击重新加载");
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        errorPage.addView(tvError, params);

        ImageView ivIcon = new ImageView(context);
        ivIcon.setId(Utils.generateViewId());
        // The drawable is looked up by name at runtime through ResourceHelper.
        ivIcon.setImageResource(ResourceHelper.getDrawableId(getContext(), "ylsdk_wifi"));
        ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        params = new LayoutParams(
                Utils.dip2px(context, 100),
                Utils.dip2px(context, 100));
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ABOVE, tvError.getId());
        // A 20dp bottom margin leaves a gap between the icon and the centred text.
        params.setMargins(0, 0, 0, Utils.dip2px(context, 20));
        errorPage.addView(ivIcon, params);

    }

    /**
     * After this the WebView cannot be reused, so callers should not call the other methods
     * afterwards.
     */
    public void destroy(){
        if(webView != null) {
            webView.destroy();
        }
    }

    /**
     * Records the URL before loading, so the error callbacks can recognise a failure of this page.
     */
    public void loadUrl(String url){

        currentUrl = url;
        if(webView != null) {
            webView.loadUrl(url);
        }
    }

    public boolean canGoBack(){

        if(webView != null){
            return webView.canGoBack();
        }

        return false;
    }

    public void goBack(){

        if(webView != null){
            webView.goBack();
        }
    }

    /**
     * Clears the page, its history and the error page, so the view can be shown again from blank.
     */
    public void reset(){
        currentUrl = "";
        errorPage.setVisibility(INVISIBLE);
        if(webView != null){
            // stopLoading runs first so a pending page cannot finish after the blank load. The
            // flag is set before loadUrl so onPageFinished for about:blank sees it.
            webView.stopLoading();
            clearHistoryOnLoad = true;
            webView.loadUrl("about:blank");
            webView.setVisibility(VISIBLE);
        }
    }

    public void reload(){
        if(webView != null){
            webView.reload();
        }
    }


    /**
     * Returns null only when no WebView exists.
     */
    public WebSettings getSettings() {
        return webView != null ? webView.getSettings() : null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mime, long contentLength) {
        // Every download is sent to the device browser instead of being fetched inside the view.
        Utils.openInNativeBrowser(getContext(), url);
    }

    public void setListener(AdWebViewListener listener) {
        this.listener = listener;
    }

    public void setShowErrorPage(boolean show){
        this.showErrorPage = show;
    }

    /**
     * Injected into page script on API 17 and up. Each method checks for a listener on the bridge
     * thread and posts the listener call to uiHandler, so listener methods run on that handler's
     * thread. When no listener is set, the call is dropped.
     */
    class JsBridge {
        final AdWebView owner;

        JsBridge(AdWebView v) {
            owner = v;
        }

        @JavascriptInterface
        public void close() {
            if (owner.listener != null) {
                owner.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.listener.close();
                    }
                });
            }
        }

        @JavascriptInterface
        public void hideClose(){
            if (owner.listener != null) {
                owner.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.listener.hideClose();
                    }
                });
            }
        }

        @JavascriptInterface
        public void hideReplay(){
            if (owner.listener != null) {
                owner.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.listener.hideReplay();
                    }
                });
            }
        }

        @JavascriptInterface
        public void replay(){
            if (owner.listener != null) {
                owner.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.listener.replay();
                    }
                });
            }
        }
    }

}
