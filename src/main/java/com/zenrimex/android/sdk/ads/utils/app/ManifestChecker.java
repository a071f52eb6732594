package com.zenrimex.android.sdk.ads.utils.app;

import android.content.Context;

import com.zenrimex.android.sdk.ads.service.YumiAdsEventService;
import com.zenrimex.android.sdk.ads.utils.device.PackageUtils;

/** Whether the app declares what native ads need: the event service. */
public final class ManifestChecker {
	private ManifestChecker() {
	}

	public static boolean hasRequiredComponents(Context context) {
		return PackageUtils.getServiceNames(context).contains(YumiAdsEventService.class.getName());
	}
}
