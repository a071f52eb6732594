/*
 * Shows an ad's landing page in a full-screen WebView built in onCreate, loading the intent's
 * "url" with JavaScript and DOM storage on and the page scaled to fit its width. When the intent
 * holds "kt", a delayed runnable sends each of those URLs through the HttpUtil queue; onDestroy
 * cancels it, so closing the page earlier sends nothing. The back key walks the page history
 * before it closes the activity.
 */
package com.altavel.adsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.utils.DatabaseUtils;
import com.altavel.adsdk.utils.Record;

import java.util.ArrayList;

/**
 * The landing page of a clicked ad: a browser on the extra "url". APK links start
 * DownloadService (see AdActivityWebViewClient). When the page stays open "st" seconds, the "kt"
 * trackers fire.
 */
public class AdActivity extends Activity {
	/** The download started from a landing page, 0 while none. */
	static long databaseId = 0;
	/** Set when a landing page has handed an APK to DownloadService. */
	static boolean isInit_OK = false;

	Activity context;
	WebView webView;
	DownloadService.DownloadBinder mDownloadBinder;
	boolean serviceBound;
	private final Handler handler = new Handler();

	/**
	 * Keeps the binder while DownloadService is connected; a disconnect drops it back to null.
	 */
	ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mDownloadBinder = (DownloadService.DownloadBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mDownloadBinder = null;
		}
	};

	/**
	 * Each URL goes to the head of the queue with a ClickParser and no listener, so its answer is
	 * parsed on the worker thread and then dropped.
	 */
	private final Runnable keepTrack = new Runnable() {
		@Override
		public void run() {
			ArrayList<String> kt = getIntent().getStringArrayListExtra("kt");
			for (String url : kt) {
				HttpUtil.AddTaskToQueueHead(url, 260, new ClickParser(), null);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Resets the shared download id at each new landing page, so an id from an earlier page is
		// not carried over.
		databaseId = 0;
		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new AdActivityWebViewClient(this));
		webView.setWebChromeClient(new AdActivityChromeClient(this));
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
		if (getIntent().hasExtra("kt")) {
			// A missing "st" reads as 0 and a negative one is clamped to 0, so the trackers go at
			// once; e.g. st=5 posts the runnable after 5000 ms.
			handler.postDelayed(keepTrack, Math.max(0, getIntent().getIntExtra("st", 0)) * 1000L);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(keepTrack);
		if (serviceBound) {
			serviceBound = false;
			getApplication().unbindService(mConnection);
		}
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Saves a new download record holding only the URL and returns the row id that
	 * DatabaseUtils.insertRecord gives back.
	 */
	public long insertDownloadRecord(Context context, String url) {
		Record record = new Record();
		record.setUrl(url);
		return DatabaseUtils.insertRecord(context, record);
	}
}
