package com.altavel.adsdk.animation;

import android.view.animation.Animation;

public abstract class SwitchAnime {
	SwitchAnime() {
	}

	/***
	 * 获取 视图内 切换动画
	 */
	public abstract Animation getSwichInAnime(final int type);

	/***
	 * 获取 视图外 切换动画
	 */
	public abstract Animation getSwitchOutAnime(final int type);

}
