package com.zenrimex.android.sdk.ads.self.view;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/** A WebView that remembers where it was last pressed and released, for click reports. */
public class TouchWebView extends WebView {
	private final float[] lastDown = {-999, -999};
	private final float[] lastTouch = {-999, -999};

	public TouchWebView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastDown[0] = event.getX();
			lastDown[1] = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			lastTouch[0] = event.getX();
			lastTouch[1] = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/** Where the last touch was released: x, y. */
	public float[] getLastTouchArea() {
		return lastTouch.clone();
	}

	/** Where the last touch began: x, y. */
	public float[] getLastDownArea() {
		return lastDown.clone();
	}
}
