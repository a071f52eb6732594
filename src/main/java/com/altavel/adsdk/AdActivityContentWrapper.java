package com.altavel.adsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The content that InterstitialAdActivity shows when started without a video: a WebView, its
 * layout, and a way to stop it when the close button is pressed.
 */
public interface AdActivityContentWrapper {
	View getContentView(Activity activity);

	ViewGroup.LayoutParams getContentLayoutParams();

	void stopContent();
}
