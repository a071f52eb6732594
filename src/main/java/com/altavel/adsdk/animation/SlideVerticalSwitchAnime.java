/*
 * Vertical slide switch: the incoming view drops in from one ad height above, and the outgoing
 * view moves one ad height down, over 1000 ms. The distance comes from AdSize.getAdHeight for the
 * given ad type.
 */
package com.altavel.adsdk.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.altavel.adsdk.AdSize;

class SlideVerticalSwitchAnime extends SwitchAnime {

	@Override
	public Animation getSwichInAnime(final int type) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, -1f
				* AdSize.getAdHeight(type), 0);
		animation.setDuration(1000);
		return animation;
	}

	@Override
	public Animation getSwitchOutAnime(final int type) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				AdSize.getAdHeight(type));
		animation.setDuration(1000);
		return animation;
	}

}
