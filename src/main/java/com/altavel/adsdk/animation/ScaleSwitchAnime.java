/*
 * Gives switch animations that grow a view from nothing to full size, or shrink it back to
 * nothing, around its centre over one second; the type argument does not change the result.
 */
package com.altavel.adsdk.animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class ScaleSwitchAnime extends SwitchAnime {

	@Override
	public Animation getSwichInAnime(final int type) {
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		return animation;
	}

	@Override
	public Animation getSwitchOutAnime(final int type) {
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		return animation;
	}
}
