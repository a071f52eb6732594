/*
 * Routes browser-chrome events from the ad activity's WebView back to that AdActivity. Load
 * progress and page title go to the activity's setProgress and setTitle. A geolocation request
 * becomes an OK/Cancel dialog whose answer goes straight to the callback. A JavaScript alert is
 * shown as a native dialog. Confirm and prompt dialogs are only logged and then left to the
 * default WebChromeClient handling. Both native dialogs are skipped once the activity is
 * finishing, so no window is opened for an activity on its way out.
 */
package com.altavel.adsdk;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdActivityChromeClient extends WebChromeClient {

	final AdActivity	activity;

	AdActivityChromeClient(AdActivity a) {
		super();
		activity = a;
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {

		super.onGeolocationPermissionsHidePrompt();
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		// While the activity is finishing, the request is denied at once (allow false, retain
		// false) instead of showing a dialog on a window that is going away.
		if (activity.isFinishing()) {
			callback.invoke(origin, false, false);
			return;
		}
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// One listener serves both buttons, and only the positive button grants access.
				// The last argument false means the answer is not retained for later requests from
				// the same origin.
				callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
			}
		};
		// setCancelable(false) means the dialog can only be closed by a button, so the callback is
		// always answered through the listener.
		new AlertDialog.Builder(activity).setMessage(origin).setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener).setCancelable(false).show();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Log.e("onJsAlert " + activity.isFinishing(), activity.isDestroyed() + " onJsAlert:" + message);
		// Returning true tells the WebView the alert was handled, so nothing is shown once the
		// activity is destroyed or finishing. isDestroyed needs API 17, which is why the method
		// carries the TargetApi annotation.
		if (activity.isDestroyed() || activity.isFinishing())
			return true;
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
		localBuilder.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		localBuilder.create().show();
		// The result is confirmed right after the dialog is shown, so the page's script resumes
		// without waiting for the user to tap the button.
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		Log.e("onJsConfirm", "onJsConfirm:" + message);
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		Log.e("onJsPrompt", "onJsPrompt:" + message);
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
