/*
 * Keeps a reference to its SplashAdView while attached to an animation; the start, repeat and end
 * callbacks are all empty.
 */
package com.altavel.adsdk;

import android.view.animation.Animation;

/**
 * Listens to the splash's fade-in; nothing follows from it.
 */
class SplashAnimListener implements Animation.AnimationListener {
	final SplashAdView splashAdView;

	SplashAnimListener(SplashAdView splashAdView) {
		this.splashAdView = splashAdView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
