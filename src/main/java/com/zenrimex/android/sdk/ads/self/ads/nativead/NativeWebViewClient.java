/*
 * Turns any link navigation inside an ad's WebView into an ad action. shouldOverrideUrlLoading
 * first fires the ShowListener. It then either launches a deep link through PackageChecker or
 * falls back to handleClick, which picks a download, the SDK browser or the system browser from
 * the ad's action type. activity and adEntity are package-visible so that DownloadDecisionListener
 * can act on them after a confirmation dialog.
 */
package com.zenrimex.android.sdk.ads.self.ads.nativead;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.ui.ActionLauncher;
import com.zenrimex.android.sdk.ads.utils.download.DownloadLauncher;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;
import com.zenrimex.android.sdk.ads.utils.common.PackageChecker;

import java.util.List;

public class NativeWebViewClient extends WebViewClient {

    Activity activity;
    AdDetail adEntity;
    private ShowListener listener;

    public NativeWebViewClient(Activity activity, AdDetail ad, ShowListener callback) {
        this.adEntity = ad;
        this.activity = activity;
        this.listener = callback;
    }

    /**
     * Action type 1 downloads, directly when AdRequestSender.canDownloadDirectly allows it and
     * otherwise after a confirmation handled by DownloadDecisionListener. Type 2 opens the SDK
     * browser, and any other value sends a VIEW intent for the landing URL.
     */
    private void handleClick() {
        switch (adEntity.getActionType()) {
            case 1:
                if (AdRequestSender.canDownloadDirectly(activity)) {
                    ZplayDebug.v("NativeWebViewClient", "点击下载", true);
                    DownloadLauncher.startDownload(activity, adEntity, false);
                } else {
                    ActionLauncher.confirmDownload(activity, new DownloadDecisionListener(this));
                }
                break;
            case 2:  // 使用内置浏览器打开
                ActionLauncher.openBrowser(activity, adEntity, null);
                break;
            default:  // 默认使用系统浏览器打开
                Uri uri = Uri.parse(adEntity.getLandingUrl());
                Intent in = new Intent("android.intent.action.VIEW", uri);
                // The count of matching activities is only logged. The intent is started
                // regardless, and the SDK browser is used if starting it throws, for example when
                // no app handles the URL.
                List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(in,
                        PackageManager.MATCH_DEFAULT_ONLY);
                ZplayDebug.v("NativeWebViewClient", "总共有" + list.size() + "个打浏览器可以打开 ", true);
                try {
                    activity.startActivity(in);
                } catch (Exception e) {
                    ZplayDebug.v("NativeWebViewClient", "无法找到系统浏览器，使用内置浏览器", true);
                    ActionLauncher.openBrowser(activity, adEntity, null);
                }
                break;

        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        ZplayDebug.d("NativeWebViewClient", "WebViewUrl = " + url, true);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap icon) {
        super.onPageStarted(webView, url, icon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // With a null ad or activity nothing happens, yet true is still returned.
        if (adEntity != null && activity != null) {
            this.listener.onShow();
            String deepLink = adEntity.getDeepLink();
            if (ListUtils.isNotEmpty(deepLink)) {  //有deepLink链接时候
                // When PackageChecker reports no match for the deep link, the normal click action
                // runs instead of the deep link.
                if (!PackageChecker.isInstalled(activity, deepLink)) {
                    handleClick();
                } else {
                    PackageChecker.tryLaunch(activity, deepLink);
                }
            } else {
                handleClick();
            }

        }
        // Returning true keeps the WebView itself from ever loading the clicked URL.
        return true;
    }

}
