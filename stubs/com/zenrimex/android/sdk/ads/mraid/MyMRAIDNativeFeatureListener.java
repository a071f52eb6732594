/*
 * Stand-in, not the real MRAID library: the native features an MRAID ad may ask for. This one
 * offers the one the ad code lists (sms) by handing it to the system.
 */
package com.zenrimex.android.sdk.ads.mraid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MyMRAIDNativeFeatureListener {
	private final Activity activity;

	public MyMRAIDNativeFeatureListener(Activity activity) {
		this.activity = activity;
	}

	/** Opens the messaging app for an "sms:" link. */
	public void mraidNativeFeatureSendSms(String url) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
	}
}
