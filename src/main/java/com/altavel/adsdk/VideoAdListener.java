/*
 * Receives a video ad's lifecycle events: readiness or failure of the request and caching, then
 * the start, progress, completion and close of playback.
 */
package com.altavel.adsdk;

public interface VideoAdListener {

	/**
	 * 广告准备就绪.
	 */
	public abstract void onVideoAdReady();

	/**
	 * 广告请求失败.
	 */
	public abstract void onVideoAdFailed(String errorMsg);

	/**
	 * 广告关闭.
	 */
	public abstract void onVideoAdClose();
	
	/**
	 * 广告播放完成.
	 */
	public abstract void onVideoAdComplete();

	/**
	 * 广告开始播放.
	 */
	public abstract void onVideoAdStart();

	/**
	 * 广告播放进度更新
	 */
	public abstract void onVideoAdProgress(int process, int duration);

}
