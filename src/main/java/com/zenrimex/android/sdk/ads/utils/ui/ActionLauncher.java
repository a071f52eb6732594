package com.zenrimex.android.sdk.ads.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;

/** What a click opens: the download prompt, or the ad's landing page in an in-app browser. */
public final class ActionLauncher {
	private ActionLauncher() {
	}

	/** Asks before a download off Wi-Fi; the callback gets the answer. */
	public static void confirmDownload(Activity activity, final ActionCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("Download the app now? You are not on Wi-Fi.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirm(true);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirm(false);
					}
				})
				.show();
	}

	/** Opens the landing page (or landing html) full screen; dismissListener hears it close. */
	public static Dialog openBrowser(Activity activity, AdDetail detail,
			DialogInterface.OnDismissListener dismissListener) {
		Dialog dialog = DialogFactory.create(activity);
		WebView webView = WebViewFactory.create(activity);
		webView.setWebViewClient(new WebViewClient());
		if (ListUtils.isNotEmpty(detail.getLandingUrl())) {
			webView.loadUrl(detail.getLandingUrl());
		} else {
			webView.loadDataWithBaseURL(null, detail.getLandingHtml(), "text/html", "utf-8", null);
		}
		dialog.setContentView(webView);
		dialog.setCancelable(true);
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		dialog.show();
		return dialog;
	}
}
