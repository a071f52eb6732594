/*
 * Decides where links clicked inside the ad activity's WebView go. Non-web schemes are handed to
 * the system as ACTION_VIEW intents. Links whose path ends in .apk are recorded and passed to
 * DownloadService. Other web links load in the same view. After each page finishes, a script
 * stretches every image to full width. The static AdActivity.databaseId marks a running download
 * and is shared with the activity, as is isInit_OK.
 */
package com.altavel.adsdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

class AdActivityWebViewClient extends WebViewClient {

	final AdActivity	activity;

	AdActivityWebViewClient(AdActivity a) {
		super();
		activity = a;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The injected script sets every img element to width 100% and height auto, so images fill
		// the view's width and keep their aspect ratio.
		view.loadUrl("javascript:var imgs = document.getElementsByTagName('img');" + "for(var i = 0; i<imgs.length; i++){" + "imgs[i].style.width = '100%';" + "imgs[i].style.height = 'auto';}");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}



	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			SDKLog.e("AdActivity shouldOverrideUrlLoading -------------------", url + " ");
			Uri uri = Uri.parse(url);
			// A URL with no scheme makes getScheme return null. The resulting exception lands in
			// the catch block, which falls back to the default handling.
			String scheme = uri.getScheme().toLowerCase();
			// Anything other than http or https is opened outside the WebView. The method then
			// returns true, so the WebView itself does not load it.
			if (!scheme.equals("http") && !scheme.equals("https")) {
				// tel and sms links open the matching system app but leave the activity open.
				if (scheme.equals("tel")) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(url));
					activity.context.startActivity(i);
				}else if (scheme.equals("sms")) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(url));
					activity.context.startActivity(i);
				} else {
					Intent action_view_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// For any other scheme, the URL goes to an installed app that can handle it
					// and the activity closes. If no app can, the URL is rewritten by
					// Utils.getUrlFromDepLink, that result is opened instead, and the activity
					// also closes.
					if (Utils.deviceCanHandleIntent(activity.context, action_view_intent)) {
						activity.context.startActivity(action_view_intent);
						activity.finish();
					} else {
						String dep_link = Utils.getUrlFromDepLink(url);
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setData(Uri.parse(dep_link));
						activity.context.startActivity(i);
						activity.finish();
					}
				}
				return true;
			}
			String lastpath = uri.getPath().toLowerCase();
			SDKLog.e("AdActivity shouldOverrideUrlLoading", uri.getScheme() + " -->path:" + lastpath + "-->isapk:"
					+ lastpath.endsWith(".apk"));
			// The path is lower-cased first, so a path ending in ".APK" also counts as a package
			// download.
			if (lastpath.endsWith(".apk")) {
				// A record is inserted even when another download is already running; only the
				// service start below is gated.
				long id = activity.insertDownloadRecord(activity.context, url);
				// start a download only when none is running
				if (AdActivity.databaseId == 0) {
					Utils.showToast(activity.context, "正在下载中...请稍候!");
					// databaseId is set before the service starts, so a second .apk click in the
					// meantime sees a non-zero id and does not start another download.
					AdActivity.databaseId = id;
					Intent service = new Intent(activity.context.getApplication(), DownloadService.class);
					service.putExtra("action", "b");
					service.putExtra("id", id);
					activity.context.getApplication().startService(service);
					// Whether the bind succeeded is stored in the activity's serviceBound, tied to
					// its mConnection.
					activity.serviceBound = activity.context.getApplication().bindService(service, activity.mConnection, 0x01);

				}
				AdActivity.isInit_OK = true;
				activity.finish();
				return false;
			} else {
				// Ordinary web links are loaded explicitly in this same view.
				view.loadUrl(url);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return super.shouldOverrideUrlLoading(view, url);
		}

	}
}
