package com.zenrimex.android.sdk.ads.utils.ui;

/** The user's answer to a download prompt. */
public interface ActionCallback {
	void onConfirm(boolean confirmed);
}
