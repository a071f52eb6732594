/*
 * Decides when the loaded ad HTML counts as shown, and what a click does. onPageStarted arms a
 * 3-second timeout. onPageFinished polls the load progress every second until it reaches 100, then
 * adds the views, reports the show and starts a countdown thread that ends in closeAndDestroy. The
 * shown and timedOut flags make showing and timing out exclusive, so whichever happens first wins.
 * shouldOverrideUrlLoading turns a navigation into a click report, followed by an app launch, a
 * download, an in-app page or the browser, depending on the action type.
 */
package com.zenrimex.android.sdk.ads.self.ads.s;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrimex.android.sdk.ads.publish.YumiSettings;
import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.download.DownloadLauncher;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;
import com.zenrimex.android.sdk.ads.utils.common.PackageChecker;
import com.zenrimex.android.sdk.ads.utils.ui.ActionLauncher;
import com.zenrimex.android.sdk.ads.utils.ui.ActionCallback;

class SplashWebClient extends WebViewClient {
	/**
	 * Both flags are reset on every page start, and both are read on the main thread.
	 */
	private boolean shown;
	private boolean timedOut;
	private final SplashAD splashAD;
	
	SplashWebClient(SplashAD splashAD) {
		super();
		this.splashAD = splashAD;
	}
	
	private void handleAction(final AdResponse adResponse) {
		int actionType = adResponse.getAdDetail().getActionType();
		// On Google Play builds, the download action (1) is turned into opening the system browser
		// (3).
		if (YumiSettings.isGooglePlayVersions()
				&& actionType == 1) {
			actionType = 3;
		}
		switch (actionType) {
		case 1:
			// On Wi-Fi the download starts at once; otherwise the user is asked, and declining
			// opens the landing page instead.
			if (AdRequestSender.isWifiConnected(splashAD.activity)) {
				ZplayDebug.v_s("SplashAD", "点击下载", true);
				DownloadLauncher.startDownload(splashAD.activity, adResponse.getAdDetail(), false);
			} else {
				ActionLauncher.confirmDownload(splashAD.activity,
						new ActionCallback() {
									@Override
									public void onConfirm(boolean downLoad) {
										if (downLoad) {
											ZplayDebug.v_s("SplashAD","点击下载",true);
											DownloadLauncher.startDownload(splashAD.activity,adResponse.getAdDetail(), false);
										} else {
											ActionLauncher.openBrowser(splashAD.activity, adResponse.getAdDetail(), null);
										}
									}
								});
			}
			break;
		case 2:
			ZplayDebug.v_s("SplashAD", "点击打开网页", true);
			// The countdown is held while the in-app page is open, and resumes when its dialog is
			// dismissed.
			splashAD.paused = true;
			ActionLauncher.openBrowser(splashAD.activity, adResponse.getAdDetail(),new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					splashAD.paused = false;
				}
			});
			break;
		case 3:
			ZplayDebug.v_s("SplashAD", "点击打开系统浏览器", true);
			Uri clickUrl = Uri.parse(adResponse.getAdDetail().getTargetUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, clickUrl);
			try {
				// If no activity can handle the intent, the built-in page opens with a null
				// dismiss listener, so the countdown is not paused.
				splashAD.activity.startActivity(intent);
			} catch (Exception e) {
				ZplayDebug.v_s("SplashAD", "无法调用系统浏览器，改用内置浏览器", true);
				ActionLauncher.openBrowser(splashAD.activity, adResponse.getAdDetail(), null);
			}
			break;
		default:
			break;
		}
	}
	
	public void onTimeout(WebView view) {
		// Does nothing once the ad is shown; once it has fired, onPageFinished ignores the page,
		// so a load finishing at 3.5 s never shows.
		if (!shown && !timedOut) {
			/*标记超时*/
			timedOut = true;
			/*中断页面加载*/
			view.stopLoading();
			/*上报超时错误*/
			splashAD.onSplashFailed(Failed.FAILED_SHOW_OUTTIME);
		}
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		if (!timedOut) {
			int progress = view.getProgress();
			ZplayDebug.v_s("SplashAD", "开屏进度=" + progress + "%", true);
			// Below 100%, the same method is re-run after one second; this polling stops as soon
			// as the timeout fires.
			if (progress >= 100 && !shown) {
				/*表示展示开屏*/
				shown = true;
				// Added in this order so the two labels draw on top of the ad.
				splashAD.container.addView(splashAD.webView);
				splashAD.container.addView(splashAD.countdownView);
				splashAD.container.addView(splashAD.skipView);
				/*上报展示回调*/
				splashAD.onSplashShow();
				/*开始计时*/
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Defaults to 5 seconds unless the ad sets a positive countdown; for
						// example, a countdown of 3 shows 2, 1, 0 and closes after about 3
						// seconds.
						int interval = 5;
						if (splashAD.countdown > 0) {
							/*如果设置了开屏倒计时，则取开屏时间的值进行倒计时*/
							ZplayDebug.v_s("SplashAD","开屏倒计时 kInterval=" + splashAD.countdown,true);
							interval = splashAD.countdown;
						}
						while (interval > 0) {
							// While paused, the count stays the same but the loop still sleeps and
							// posts, so the total wait grows.
							if (!splashAD.paused) {
								interval--;
								ZplayDebug.v_s("SplashAD", "开屏倒计时"+ interval, true);
							}
							final int currentInterval = interval;
							/*发送到主线程设置倒计时文本*/
							splashAD.handler.post(new Runnable() {
								@Override
								public void run() {
									/*如果当前已经销毁，则不去设置*/
									if (!splashAD.destroyed) {
										splashAD.countdownView.setText(String.valueOf(currentInterval));
									}
								}
							});
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						/*发送到主线程关闭开屏*/
						splashAD.handler.post(new Runnable() {
							@Override
							public void run() {
								/*如果当前已经销毁，则不去设置*/
								if (!splashAD.destroyed
										&& splashAD.activity != null) {
									splashAD.closeAndDestroy();
								}
							}
						});
					}
				}).start();
				
			} else {
				/*1秒后再次检测加载进度*/
				splashAD.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ZplayDebug.v_s("SplashAD", "过1秒后再次检测进度", true);
						onPageFinished(view, url);
					}
				}, 1000);
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Each new load starts unshown and not timed out before the 3000 ms timer is armed.
		shown = false;
		timedOut = false;
		/*如果3秒后没有加载成功，则触发超时检测*/
		splashAD.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onTimeout(view);
			}
		}, 3000);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		ZplayDebug.v_s("SplashAD", "errorCode=" + errorCode, true);
		onTimeout(view);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AdResponse adResponse = (AdResponse) view.getTag();
		AdDetail detail = adResponse.getAdDetail();
		// In redirect mode 0, any navigation counts as a click and its URL becomes the target;
		// otherwise only URLs containing clickFlag=zplay count, and all others are blocked.
		if (detail.getRedirectMode() == 0) {
			ZplayDebug.v_s("SplashAD", "服务器无法处理，跳转地址为：" + url,true);
			detail.setTargetUrl(url);
		} else {
			if (url.contains("clickFlag=zplay")) {
				ZplayDebug.v_s("SplashAD", "检测到跳转 url=" + url, true);
			} else {
				return true;
			}
		}
		/*处理广告点击*/
		splashAD.onSplashClick();
		// An installed package is launched first; the action runs only when there is no package or
		// the launch fails.
		String appPackage = detail.getPackageName();
		if (ListUtils.isNotEmpty(appPackage)) {
			if (!PackageChecker.tryLaunch(splashAD.activity, appPackage)) {
				handleAction(adResponse);
			}
		} else {
			handleAction(adResponse);
		}
		// Always returns true, so the WebView never navigates by itself.
		return true;
	}
}
