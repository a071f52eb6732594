/*
 * Spin switch animation: each view makes one full turn about its own centre, pivot at half its
 * width and height, in 1000 ms. Entering runs from 0 to 360 degrees and leaving from -360 to 0, so
 * both turn the same way.
 */
package com.altavel.adsdk.animation;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class RotateSwitchAnime extends SwitchAnime {

	@Override
	public Animation getSwichInAnime(final int width) {
		RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000);
		return animation;
	}

	@Override
	public Animation getSwitchOutAnime(final int width) {
		RotateAnimation animation = new RotateAnimation(-360.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000);
		return animation;
	}

}
