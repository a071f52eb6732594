/*
 * Watches the landing-page WebView and turns its link taps into the ad's click action.
 * onPageStarted arms a 10 second timeout. onPageFinished polls the load progress every second
 * until it reaches 100, then sets the activity's pageLoaded and asks it for the end-page report.
 * shouldOverrideUrlLoading blocks all navigation and reports each tap.
 */
package com.zenrimex.android.sdk.ads.self.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrimex.android.sdk.ads.publish.YumiSettings;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;
import com.zenrimex.android.sdk.ads.utils.common.PackageChecker;
import com.zenrimex.android.sdk.ads.utils.download.DownloadLauncher;
import com.zenrimex.android.sdk.ads.utils.ui.ActionCallback;
import com.zenrimex.android.sdk.ads.utils.ui.ActionLauncher;

public class FullScreenWebViewClient extends WebViewClient {
	final YumiFullScreenActivity activity;
	final AdResponse adEntity;

	public FullScreenWebViewClient(YumiFullScreenActivity activity,
			AdResponse adEntity) {
		this.activity = activity;
		this.adEntity = adEntity;
	}

	/**
	 * Click action 1 downloads, 2 opens ActionLauncher with the ad detail, 3 opens clickUrl in an
	 * external viewer; other values do nothing. Builds where YumiSettings.isGooglePlayVersions is
	 * true turn 1 into 3.
	 */
	private void handleClickAction() {
		int action = activity.adData.getClickAction();
		if (YumiSettings.isGooglePlayVersions()) {// 是market版本
			if (action == 1) {
				// 点击跳转
				action = 3;
			}
		}
		switch (action) {
		case 1:// 自动下载
			adEntity.getAdDetail().setDownloadWhilePlaying(false);
			// 点击下载时检测网络状态
			boolean connected = AdRequestSender
					.isWifiConnected(activity);
			// Without Wi-Fi, ActionLauncher gets a callback, and the download starts only if it
			// reports true.
			if (connected) {
				ZplayDebug.v_s("YumiFullScreenActivity", "点击下载", true);
				DownloadLauncher.startDownload(activity, adEntity.getAdDetail(), false);
			} else {
				ActionCallback callback = new ActionCallback() {
					@Override
					public void onConfirm(boolean connected) {
						if (connected) {
							ZplayDebug.v_s("YumiFullScreenActivity", "点击下载",
									true);
							DownloadLauncher.startDownload(activity, adEntity.getAdDetail(),
									false);
						}
					}
				};
				ActionLauncher.confirmDownload(activity, callback);
			}
			break;
		case 2:// 内置浏览器
			ActionLauncher.openBrowser(activity, adEntity.getAdDetail(), null);
			break;
		case 3:// 跳转浏览器
			Uri mUrl = Uri.parse(activity.adData.getClickUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, mUrl);
			// The count of matching apps is only logged; if startActivity throws, the in-app
			// launcher is used instead.
			int size = activity.getPackageManager().queryIntentActivities(
					intent, PackageManager.MATCH_DEFAULT_ONLY).size();
			ZplayDebug.v_s("YumiFullScreenActivity", "总共有" + size + "个打浏览器可以打开 ",
					true);
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				ZplayDebug.v_s("YumiFullScreenActivity",
						"无法找到系统浏览器，使用内置浏览器", true);
				ActionLauncher.openBrowser(activity, adEntity.getAdDetail(), null);
			}
		default:
			break;
		}
	}

	private boolean loadTimedOut;

	/**
	 * Fires 10 seconds after a page starts; if it hasn't loaded by then, the flag ends the
	 * progress polling and loading stops.
	 */
	public void onLoadTimeout(WebView webView) {
		if (!pageLoaded) {
			loadTimedOut = true;
			webView.stopLoading();
			ZplayDebug.v_s("YumiFullScreenActivity", "插屏加载超时", true);
		}
	}

	private boolean pageLoaded;

	@Override
	public void onPageFinished(final WebView view, final String url) {
		if (!loadTimedOut) {
			final int progress = view.getProgress();
			ZplayDebug.v_s("YumiFullScreenActivity", "视频落地页进度=" + progress
					+ "%", true);
			// onPageFinished can come before progress reaches 100, so below 100 it checks again
			// every second; for example 80 now and 100 a second later sets the flag on the second
			// pass.
			if (progress >= 100 && !pageLoaded) {
				pageLoaded = true;
				activity.pageLoaded = true;
				activity.reportPlayEndEvent();
			} else {
				Handler handler = activity.handler;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ZplayDebug.v_s("YumiFullScreenActivity", "过1秒后再次检测进度",
								true);
						onPageFinished(view, url);
					}
				}, 1000L);
			}
		}
	}

	/**
	 * Every page start resets both flags and arms a new timeout.
	 */
	@Override
	public void onPageStarted(final WebView webView, String url, Bitmap favicon) {
		pageLoaded = false;
		loadTimedOut = false;

		Handler handler = activity.handler;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoadTimeout(webView);
			}
		}, 10000L);
		super.onPageStarted(webView, url, favicon);
	}

	/**
	 * Always returns true, so the WebView never navigates. If the ad's package is already
	 * installed, the click is only reported; otherwise the click action runs first. Nothing
	 * happens once the activity is finished.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.finished) {
			return true;
		} else if (adEntity != null) {
			String packageName = activity.adResponse.getAdDetail().getPackageName();
			if (ListUtils.isNotEmpty(packageName)) {
				if (PackageChecker.isInstalled(activity, packageName)) {

				} else {
					handleClickAction();
				}
			} else {
				handleClickAction();
			}
			activity.reportMediaPageClick();
		}
		return true;
	}

}
