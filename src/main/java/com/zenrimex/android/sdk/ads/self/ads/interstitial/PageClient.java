/*
 * Watches the ad page in the web view. A page start arms a 4-second load timeout, each finish
 * checks whether loading is complete, and link navigations become ad clicks. At 100 percent it
 * either reports prepared (preload mode 1) or shows the dialog, then passes the usable screen size
 * to the page. Below 100 percent it checks again a second later through ProgressRunnable, until
 * the page loads or times out.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;
import com.zenrimex.android.sdk.ads.utils.common.PackageChecker;
import com.zenrimex.android.sdk.ads.utils.device.DeviceInfo;

class PageClient extends WebViewClient {
	final IntersititialAD owner;

	PageClient(IntersititialAD owner) {
		this.owner = owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AdResponse data = (AdResponse) view.getTag();
		AdDetail ad = data.getAdDetail();
		// Type 8 pages are kept from navigating, and their navigations never count as clicks.
		if (ad.getMaterialType() == 8) {
			return true;
		}

		// Mode 0 treats every navigation as a click and stores its URL as the resource URL. Other
		// modes block the navigation without a click unless the URL carries the click flag.
		if (ad.getClickHandleMode() == 0) {
			ZplayDebug.v_s(IntersititialAD.TAG, "服务器无法处理，跳转地址为：" + url, true);
			ad.setResUrl(url);
		} else {
			if (!url.contains("clickFlag=zplay")) {
				return true;
			} else {
				ZplayDebug.v_s(IntersititialAD.TAG, "检测到跳转 url=" + url, true);
			}
		}

		// The ad is closed before acting; the click is acted on only when the app package is not
		// installed, and it is always reported.
		owner.dialog.cancel();
		String pkg = data.getAdDetail().getPackageName();
		if (ListUtils.isNotEmpty(pkg)) {
			boolean isInstalled = PackageChecker.isInstalled(owner.activity, pkg);
			if (!isInstalled) {
				owner.handleClick(data);
			}
		} else {
			owner.handleClick(data);
		}

		owner.onIntersititialClick();
		return true;
	}

	/**
	 * Runs 4 seconds after a page starts. If the page has not finished by then, the load is
	 * stopped, later finish checks are ignored and a show failure is reported.
	 */
	public void onLoadTimeout(WebView webView) {
		if (!owner.pageLoaded) {
			owner.showTimedOut = true;
			webView.stopLoading();
			ZplayDebug.v_s(IntersititialAD.TAG, "插屏加载超时", true);
			owner.reportShowFailed(Failed.FAILED_SHOW_OUTTIME);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Each page start clears the flags, so every load gets its own timeout window.
		owner.pageLoaded = false;
		owner.showTimedOut = false;
		owner.requestTimedOut = false;
		owner.handler.postDelayed(new TimeoutRunnable(this, view), 4000);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!owner.showTimedOut) {
			int progress = view.getProgress();
			ZplayDebug.v_s(IntersititialAD.TAG, "插屏进度=" + progress + "%", true);
			// pageLoaded lets this branch run only once, even if onPageFinished is called again.
			if (progress >= 100 && !owner.pageLoaded) {
				owner.pageLoaded = true;
				if (owner.preloadMode == 1) {
					owner.onIntersititialPrepare("");
				} else {
					owner.dialog.show();
				}

				// In fullscreen the whole display is sent; otherwise the status bar height is
				// subtracted when the system provides one. Example: a 1080x1920 display with a 72
				// px status bar sends yumi_ad_jsCallBack(1080,1848).
				if (DeviceInfo.isFullscreen(owner.activity)) {
					DisplayMetrics outMetrics = owner.activity.getResources().getDisplayMetrics();
					String jsCallBackFullScreen = String.format(IntersititialAD.JS_METHOD_JSCALLBACK,
							outMetrics.widthPixels, outMetrics.heightPixels);
					ZplayDebug.i_s(IntersititialAD.TAG, "JS_METHOD_JSCALLBACK=" + jsCallBackFullScreen, true);
					owner.invokeJSMethod(view, jsCallBackFullScreen);
				} else {
					Resources resources = owner.activity.getResources();
					DisplayMetrics outMetrics = resources.getDisplayMetrics();
					int resourceId = owner.activity.getResources().getIdentifier("status_bar_height", "dimen",
							"android");
					int statusbarHeight = -1;
					if (resourceId > 0) {
						statusbarHeight = resources.getDimensionPixelSize(resourceId);
					}
					String jsCallBackFullScreen;
					if (statusbarHeight != -1) {
						jsCallBackFullScreen = String.format(IntersititialAD.JS_METHOD_JSCALLBACK, outMetrics.widthPixels,
								outMetrics.heightPixels - statusbarHeight);
					} else {
						jsCallBackFullScreen = String.format(IntersititialAD.JS_METHOD_JSCALLBACK, outMetrics.widthPixels,
								outMetrics.heightPixels);
					}
					ZplayDebug.i_s(IntersititialAD.TAG, "JS_METHOD_JSCALLBACK=" + jsCallBackFullScreen, true);
					owner.invokeJSMethod(view, jsCallBackFullScreen);
				}
			} else if (!owner.pageLoaded) {
				owner.handler.postDelayed(new ProgressRunnable(this, view, url), 1 * 1000);
			}
		}
	}
}
