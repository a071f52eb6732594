/*
 * Contract for an ad video player: register and remove listeners, play a path or URL, stop, and
 * expose its VideoView.
 */
package com.altavel.adsdk.video;

import android.widget.VideoView;

public interface Player {

	public void addCallback(VideoPlayerListener callback);
	
	public void removeCallback(VideoPlayerListener callback);
	
	public void playAd(String path);
	
	public void stopAd();

	VideoView getVideoView();
}
