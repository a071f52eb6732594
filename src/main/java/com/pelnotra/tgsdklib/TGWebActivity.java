/*
 * Shows the companion page of the played creative (its "url") after the video, with a button that
 * opens the advertised app or its address (打开 when the app is installed, 下载 otherwise) and a
 * close button; they go to TGADSDK's onWebClick and onWebClosed.
 */
package com.pelnotra.tgsdklib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

public class TGWebActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final TGADConfig config = TGADConfig.sharedInstance();
        FrameLayout root = new FrameLayout(this);

        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setUserAgentString(config.userAgent);
        if (config.currentCompanion != null) {
            webView.loadUrl(config.currentCompanion.optString("url"));
        }
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Button open = new Button(this);
        open.setText(config.playedAppInstalled ? "打开" : "下载");
        open.setOnClickListener(v -> {
            TGADSDK.sharedInstance().onWebClick();
            TGVideoActivity.openAd(this, config.currentCompanion);
        });
        root.addView(open, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> TGADSDK.sharedInstance().onWebClosed(this));
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        TGADSDK.sharedInstance().onWebClosed(this);
    }
}
