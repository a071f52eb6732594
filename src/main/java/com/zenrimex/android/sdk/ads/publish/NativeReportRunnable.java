package com.zenrimex.android.sdk.ads.publish;

import android.view.ViewGroup;

/** Work a native content does with the container that shows it. */
public interface NativeReportRunnable {
	void run(ViewGroup container);
}
