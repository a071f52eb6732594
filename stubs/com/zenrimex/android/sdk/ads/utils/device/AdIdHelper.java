/*
 * Stand-in, not the real lookup: the advertising id comes from the device's Play services, which
 * this build has not. It answers an empty id, as a device without them would.
 */
package com.zenrimex.android.sdk.ads.utils.device;

import android.content.Context;

public final class AdIdHelper {
	private AdIdHelper() {
	}

	public static String getAndroidAdId(Context context) {
		return "";
	}
}
