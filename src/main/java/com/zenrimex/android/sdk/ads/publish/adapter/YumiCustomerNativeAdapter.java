package com.zenrimex.android.sdk.ads.publish.adapter;

import android.app.Activity;

import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.layer.YumiBaseNativeLayer;

/**
 * The base of a provider's native adapter: it is set up once (init), asked for contents
 * (onPrepareNative) and follows the host activity.
 */
public abstract class YumiCustomerNativeAdapter extends YumiBaseNativeLayer {

	protected YumiCustomerNativeAdapter(Activity activity, YumiProviderBean provider) {
		super(activity, provider);
		init();
	}

	protected abstract void init();

	/** The provider did not answer in time. */
	protected abstract void onRequestNonResponse();

	protected abstract void callOnActivityDestroy();

	protected abstract void onActivityResume();

	protected abstract void onActivityPause();

	protected abstract boolean onActivityBackPressed();

	protected Activity getActivity() {
		return mActivity;
	}

	/** How many more contents the control has room for. */
	protected int getCurrentPoolSpace() {
		return getControl() == null ? 1 : Math.max(1, getControl().getRoomLeft());
	}

	@Override
	public void onActivityDestroy() {
		callOnActivityDestroy();
	}
}
