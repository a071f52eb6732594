/*
 * Callbacks SplashAD forwards to the app; onSplashFailed receives the failure's message.
 */
package com.zenrimex.android.sdk.ads.self.ads.s;

public interface SplashADListener {
	void onSplashClick();
	void onSplashClose();
	void onSplashFailed(String failDesc);
	void onSplashShow();
}
