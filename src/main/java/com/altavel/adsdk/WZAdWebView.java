/*
 * Ad WebView that runs an ad's HTML with JavaScript enabled and a bridge exposed as "wzad". It
 * records where the last touch went down and came up. When the bridge reports a click through
 * onWebViewClick, each tracking URL gets those coordinates filled into its placeholders and is
 * queued on HttpUtil. The setters pass the ad and the host's listeners to the bridge so page
 * scripts can act on them.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.utils.SDKLog;

import java.util.ArrayList;

public class WZAdWebView extends SdkWebView implements DownloadListener, WebViewOnClickCallBack {
	public static final String IT_CLK_PNT_DOWN_X = "IT_CLK_PNT_DOWN_X";
	public static final String IT_CLK_PNT_DOWN_Y = "IT_CLK_PNT_DOWN_Y";
	public static final String IT_CLK_PNT_UP_X = "IT_CLK_PNT_UP_X";
	public static final String IT_CLK_PNT_UP_Y = "IT_CLK_PNT_UP_Y";
	/**
	 * Last touch-down (dx, dy) and touch-up (ux, uy) coordinates in view pixels, read by replace.
	 * They are 0 until the first touch.
	 */
	float dx, dy, ux, uy;
	public AdEntity ad;
	JavaScriptInterface jsAgent;

	@SuppressWarnings("deprecation")
	public WZAdWebView(Context context) {
		super(context);

		setAnimationCacheEnabled(true);

		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);

		this.setAnimationCacheEnabled(true);
		this.setDrawingCacheEnabled(true);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		this.setHorizontalScrollBarEnabled(false);
		// This later call overrides the earlier setVerticalScrollBarEnabled(false), so the
		// vertical bar is shown as an overlay.
		this.setVerticalScrollBarEnabled(true);
		this.setVerticalScrollbarOverlay(true);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		WebSettings setting = this.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setGeolocationEnabled(true);
		// File access is turned off, and on API 16 and up so is access from file URLs, so pages
		// cannot read local files through file: URLs.
		setting.setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setting.setAllowFileAccessFromFileURLs(false);
			setting.setAllowUniversalAccessFromFileURLs(false);
		}
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setSaveFormData(true);
		setting.setAppCacheEnabled(true);
		// Cached content is used whenever present, even if stale; the network is used only on a
		// miss.
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		setting.setLightTouchEnabled(true);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setBlockNetworkImage(false);
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		// Below API 19 the database path has to be set explicitly; it points to the app's own
		// databases directory.
		if (Build.VERSION.SDK_INT < 19) {
			String dir = context.getPackageName();
			setting.setDatabasePath("/data/data/" + dir + "/databases/");
		}
		// 80 * 1024 * 1024 = 83,886,080 bytes, an 80 MB app cache limit.
		setting.setAppCacheMaxSize(80 * 1024 * 1024);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		if (Build.VERSION.SDK_INT >= 16)
			this.setScrollBarSize(2);
		// Software rendering is used, and the LOW priority set next replaces the HIGH set above.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		getSettings().setRenderPriority(WebSettings.RenderPriority.LOW);

		jsAgent = new JavaScriptInterface(context);
		// Before API 17 a page can reach every public method of the bridge, so it is added from there on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.addJavascriptInterface(jsAgent, "wzad");
		}
		
		// The bridge calls back into this view on clicks, so click tracking runs through
		// onWebViewClick.
		jsAgent.setWebViewOnClickCallBack(this);
		// Downloads started by a page are only logged; nothing is fetched.
		this.setDownloadListener(this);
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		SDKLog.e("onDownloadStart", url + " " + userAgent + " " + contentDisposition + " " + mimetype + " "
				+ contentLength);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down and up positions are recorded. The event still goes to the WebView, so
		// scrolling and links keep working.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dx = event.getX();
			dy = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			ux = event.getX();
			uy = event.getY();
			break;

		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWebViewClick(ArrayList<String> list) {
		for (String url : list) {
			sendTrack(replace(url));
		}
	}

	// Fills the click-point placeholders with the last touch coordinates.
	String replace(String str) {
		// replaceAll treats the names as regular expressions, but they contain only letters and
		// underscores, so they match literally. For example, "x=IT_CLK_PNT_DOWN_X" with dx 12.5
		// becomes "x=12.5".
		String tr = str.replaceAll(IT_CLK_PNT_DOWN_X, "" + dx).replaceAll(IT_CLK_PNT_DOWN_Y, "" + dy);
		tr = tr.replaceAll(IT_CLK_PNT_UP_X, "" + ux).replaceAll(IT_CLK_PNT_UP_Y, "" + uy);
		return tr;
	}

	public void sendTrack(String url) {
		try {
			SDKLog.e("sendTrack", url);
			// Task id 257 uses a ClickParser and no result listener, so the response is not
			// reported back.
			HttpUtil.AddTaskToQueueHead(url, 257, new ClickParser(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAd(AdEntity ad) {
		// The ad is stored only while the bridge exists, which keeps this.ad and the bridge's ad
		// in step.
		if (jsAgent != null) {
			this.ad = ad;
			jsAgent.setAd(ad);
		}
	}

	public void setBannerListener(AdBannerListener l) {
		if (jsAgent != null) {
			jsAgent.setBannerListener(l);
		}
	}

	public void setSplashListener(SplashAdListener l) {
		if (jsAgent != null) {
			jsAgent.setSplashAdListener(l);
		}
	}
	public void setAdNativeListener(AdNativeListener l) {
		if (jsAgent != null) {
			jsAgent.setAdNativeListener(l);
		}
	}

	public void setInterstitialAdListener(InterstitialAdListener l) {
		if (jsAgent != null) {
			jsAgent.setInterstitialAdListener(l);
		}
	}
}
