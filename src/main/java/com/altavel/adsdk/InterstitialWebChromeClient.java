/*
 * Routes page callbacks from the interstitial web view into its hosting InterstitialAdActivity.
 * Load progress and page titles are forwarded to the activity, JavaScript alerts become native
 * dialogs, and geolocation requests are refused. Confirm and prompt dialogs keep the platform's
 * default handling.
 */
package com.altavel.adsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InterstitialWebChromeClient extends WebChromeClient {
	private final InterstitialAdActivity activity;

	InterstitialWebChromeClient(InterstitialAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		// Both flags false: permission is denied and the decision is not retained, so the page is
		// asked again on its next request.
		callback.invoke(origin, false, false);

	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Showing a dialog on a destroyed or finishing activity fails with a window token error,
		// so the alert is only shown while the activity is live.
		if (!activity.isDestroyed() && !activity.isFinishing()) {
			new AlertDialog.Builder(activity,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK).setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
			// Confirming right after show lets the page script continue at once instead of waiting
			// for the user to dismiss the dialog.
			result.confirm();
		}
		// Returning true tells WebView the alert was handled here, so it shows no dialog of its
		// own.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.setProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitle(title);
		super.onReceivedTitle(view, title);
	}

}
