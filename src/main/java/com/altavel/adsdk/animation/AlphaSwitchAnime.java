/*
 * Fade switch animation: the incoming view fades from transparent to opaque and the outgoing one
 * from opaque to transparent, each over 1000 ms; the width argument is ignored.
 */
package com.altavel.adsdk.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class AlphaSwitchAnime extends SwitchAnime {

	@Override
	public Animation getSwichInAnime(final int width) {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1000);
		return animation;
	}

	@Override
	public Animation getSwitchOutAnime(final int width) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		return animation;
	}

}
