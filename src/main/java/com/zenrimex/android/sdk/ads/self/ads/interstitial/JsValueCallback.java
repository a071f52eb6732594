/*
 * Receives the result of each evaluateJavascript call that invokeJSMethod makes, and only writes
 * it to the debug log.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.webkit.ValueCallback;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

class JsValueCallback implements ValueCallback<String> {
	final IntersititialAD owner;

	JsValueCallback(IntersititialAD owner) {
		this.owner = owner;
	}

	public void logValue(String result) {
		ZplayDebug.i_s(IntersititialAD.TAG, "value=" + result, true);
	}

	@Override
	public void onReceiveValue(String value) {
		logValue(value);
	}
}
