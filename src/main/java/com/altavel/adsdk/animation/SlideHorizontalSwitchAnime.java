/*
 * Horizontal slide switch: the incoming view moves in from one ad width to the left, and the
 * outgoing view moves one ad width to the right, over 1000 ms. The distance comes from
 * AdSize.getAdWidth for the given ad type.
 */
package com.altavel.adsdk.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.altavel.adsdk.AdSize;

class SlideHorizontalSwitchAnime extends SwitchAnime {

	@Override
	public Animation getSwichInAnime(final int type) {
		TranslateAnimation animation = new TranslateAnimation(
				-1f * AdSize.getAdWidth(type), 0, 0, 0);
		animation.setDuration(1000);
		return animation;
	}

	@Override
	public Animation getSwitchOutAnime(final int type) {
		TranslateAnimation animation = new TranslateAnimation(0,
				AdSize.getAdWidth(type), 0, 0);
		animation.setDuration(1000);
		return animation;
	}
}
