/*
 * The three playback states an ad video can be in.
 */
package com.altavel.adsdk.video;

enum PlayState {
	STOPPED, PAUSED, PLAYING
}
