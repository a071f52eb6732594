/*
 * Lets the host activity receive taps on the playing video.
 */
package com.dorrarex.SDK;

public abstract interface FullScreenVideoListener
{
	public abstract void onVideoClicked(boolean paramBoolean);
}
