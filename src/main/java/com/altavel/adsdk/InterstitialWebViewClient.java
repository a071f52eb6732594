/*
 * Decides what happens when the interstitial page navigates. Ordinary http/https links load in the
 * same web view, and links whose path ends in .apk are recorded and handed to DownloadService.
 * Links with tel, sms or any other scheme open an external app through ACTION_VIEW. Click tracking
 * via sendProgressTrack is sent for tel, sms and other schemes, and for an .apk link only while
 * the static databaseId is still 0. After each page load a script resizes every image to the view
 * width.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

class InterstitialWebViewClient extends WebViewClient {
	private final InterstitialAdActivity activity;

	InterstitialWebViewClient(InterstitialAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Sets every img element to width 100% and height auto, so images fit the view width and
		// keep their aspect ratio.
		view.loadUrl("javascript:" + "var imgs = document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}");
	}

	@Override
	public void onPageStarted(WebView view, String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		SDKLog.e("onPageStarted", url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Stays true for tel, sms and other schemes, which are handed to external apps; both
		// http/https branches set it to false.
		boolean result = true;
		try {
			SDKLog.e("shouldOverrideUrlLoading", url);
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme().toLowerCase();
			if (scheme.equals("http") || scheme.equals("https")) {
				// Only the path is tested, so a query after the extension still counts as a
				// download: /app.apk?x=1 has path /app.apk.
				String s = uri.getPath().toLowerCase();
				if (s.endsWith(".apk")) {
					long id = activity.insertDownloadRecord(activity.context, url);

					// databaseId is static and shared across activity instances; while it is
					// nonzero, a later .apk click still inserts a record but starts no service and
					// sends no tracking.
					if (InterstitialAdActivity.databaseId == 0) {
						Utils.showToast(activity.context, "正在下载中...请稍候!");
						InterstitialAdActivity.databaseId = id;
						activity.sendProgressTrack(activity.lpgclick);
						Intent intentService = new Intent(activity.context.getApplicationContext(), DownloadService.class);
						intentService.putExtra("action", "b");
						intentService.putExtra("id", id);
						activity.context.getApplicationContext().startService(intentService);
						// The service is started and bound on the application context, so it keeps
						// running after this activity finishes below; serviceBound records whether
						// binding succeeded.
						activity.serviceBound = activity.context.getApplicationContext().bindService(intentService, activity.mConnection, Context.BIND_AUTO_CREATE);
					}
					activity.finish();
					result = false;
				} else {
					view.loadUrl(url);
					result = false;
				}
			} else if (scheme.equals("tel")) {
				activity.sendProgressTrack(activity.lpgclick);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(url));
				activity.context.startActivity(intent);
			} else if (scheme.equals("sms")) {
				activity.sendProgressTrack(activity.lpgclick);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(url));
				activity.context.startActivity(intent);
			} else {
				activity.sendProgressTrack(activity.lpgclick);
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				// When no app resolves the link, Utils.getUrlFromDepLink turns it into another
				// URL, which is opened instead.
				if (Utils.deviceCanHandleIntent(activity.context, intent)) {
					activity.context.startActivity(intent);
					activity.finish();
				} else {
					String realUrl = Utils.getUrlFromDepLink(url);
					Intent intent1 = new Intent();
					intent1.setAction(Intent.ACTION_VIEW);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.setData(Uri.parse(realUrl));
					activity.context.startActivity(intent1);
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a URL without a scheme, where getScheme returns null, falls
			// back to WebView's default decision for this URL.
			result = super.shouldOverrideUrlLoading(view, url);
		}
		return result;

	}
}
