package com.zenrimex.android.sdk.ads.publish;

import android.view.View;
import android.view.ViewGroup;

/**
 * One native ad for the host: its view, which the host puts in a container, then reportShow when
 * it is on screen and release when it is taken down.
 */
public class NativeContent {
	private int contentType;
	private View view;
	private NativeReportRunnable reportShowRunnable;
	private NativeReportRunnable releaseRunnable;

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setReportShowRunnable(NativeReportRunnable runnable) {
		this.reportShowRunnable = runnable;
	}

	public void setReleaseRunnable(NativeReportRunnable runnable) {
		this.releaseRunnable = runnable;
	}

	/** The content is on screen in container: counts and reports the impression. */
	public void reportShow(ViewGroup container) {
		if (reportShowRunnable != null) {
			reportShowRunnable.run(container);
		}
	}

	/** The content leaves container and frees its view. */
	public void release(ViewGroup container) {
		if (releaseRunnable != null) {
			releaseRunnable.run(container);
		}
	}
}
