/*
 * Callbacks a Player raises for click, completion, error, pause, play, resume, progress and volume
 * changes, each passing the player that sent it.
 */
package com.altavel.adsdk.video;

public interface VideoPlayerListener {

	public void onVideoClick(Player player);

	public void onVideoComplete(Player player);

	public void onVideoError(Player player);

	public void onVideoPause(Player player);

	public void onVideoPlay(Player player);
	
	public void onVideoResume(Player player);

	public void onVideoProgress(Player player, int progress, int duration);

	public void onVideoVolumeChanged(Player player, int volume);
}
