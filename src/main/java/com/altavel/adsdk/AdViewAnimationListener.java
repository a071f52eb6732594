/*
 * Bridges animation callbacks to AdView. Only the end of an animation is acted on: it makes the
 * AdView switch its displayed ad view, so the switch happens after the transition has played.
 */
package com.altavel.adsdk;

import android.view.animation.Animation;

class AdViewAnimationListener implements Animation.AnimationListener {

	final AdView	adView;

	AdViewAnimationListener(AdView a) {
		adView = a;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adView.switchAdView();
	}

}
