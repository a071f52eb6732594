/*
 * Maps an animation type code to a switch animation: 65 rotate, 66 vertical slide, 67 horizontal
 * slide, 68 fade, 69 scale, and any other code falls back to fade.
 */
package com.altavel.adsdk.animation;

public class SwitchAnimeFactory {
	private final static int Anime_Duration = 500;

	public static SwitchAnime getSwitchAnimation(final int animationType) {
		SwitchAnime switchAnime = null;
		switch (animationType) {
		case 65:
			switchAnime = new RotateSwitchAnime();
			break;
		case 66:
			switchAnime = new SlideVerticalSwitchAnime();
			break;
		case 67:
			switchAnime = new SlideHorizontalSwitchAnime();
			break;
		case 68:
			switchAnime = new AlphaSwitchAnime();
			break;
		case 69:
			switchAnime = new ScaleSwitchAnime();
			break;
		default:
			switchAnime = new AlphaSwitchAnime();
			break;
		}
		return switchAnime;
	}

	public static int randomAnimeType() {
		// Math.random()*5 lies in [0,5), so the cast gives 0 to 4 and the result 65 to 69; for
		// example 0.73*5 = 3.65 gives 3, then 68, a fade.
		return (int) (Math.random() * 5) + 65;
	}

}
