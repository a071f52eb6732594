package com.zenrimex.android.sdk.ads.partner;

import com.zenrimex.android.sdk.ads.beans.YumiResultBean;

/** Config requests of the mediation: their answer. */
public final class ConfigRequester {
	private ConfigRequester() {
	}

	public interface ConfigResultListener {
		/** The parsed config, or null when it could not be fetched. */
		void onConfigResult(YumiResultBean bean);
	}
}
