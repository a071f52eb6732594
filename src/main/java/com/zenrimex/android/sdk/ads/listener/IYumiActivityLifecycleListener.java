package com.zenrimex.android.sdk.ads.listener;

/** A part that must let go of its resources when the host activity ends. */
public interface IYumiActivityLifecycleListener {
	void onActivityDestroy();
}
