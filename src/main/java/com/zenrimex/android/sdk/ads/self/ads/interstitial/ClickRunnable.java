/*
 * Carries the arguments of a bridge click call from the JavaScript thread to the UI thread. There,
 * run passes them unchanged to the owner's handleJsClick, which records the click, acts on it and
 * reports it.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

class ClickRunnable implements Runnable {
	final IntersititialAD owner;
	/**
	 * When true, handleJsClick cancels the dialog if it is showing, even when the click itself was
	 * not recorded.
	 */
	final boolean isClose;
	/**
	 * Filled from the bridge's downloadUrl parameter and stored by handleJsClick as the ad's
	 * resource URL.
	 */
	final String resUrl;
	final String packageName;
	final int clickType, version;
	final String[] clickUrls;
	/**
	 * Any of these arrays may be null; handleJsClick stores a null array as an empty JSON array
	 * string.
	 */
	final String[] clickDownloadUrls;
	final String[] downloadedUrls;
	final String[] downloadCancelUrls;
	final String[] activatedUrls;
	final String name;

	ClickRunnable(IntersititialAD owner, String[] clickUrls, String[] clickDownloadUrls,
			String[] downloadedUrls, String[] downloadCancelUrls, String[] activatedUrls,
			int mClickType, boolean isClose, String resUrl, String packageName, int version, String name) {
		this.owner = owner;
		this.clickUrls = clickUrls;
		this.clickDownloadUrls = clickDownloadUrls;
		this.downloadedUrls = downloadedUrls;
		this.downloadCancelUrls = downloadCancelUrls;
		this.activatedUrls = activatedUrls;
		this.clickType = mClickType;
		this.isClose = isClose;
		this.resUrl = resUrl;
		this.packageName = packageName;
		this.version = version;
		this.name = name;
	}

	@Override
	public void run() {
		owner.handleJsClick(clickUrls, clickDownloadUrls, downloadedUrls,
				downloadCancelUrls, activatedUrls, clickType, isClose, resUrl, packageName, version, name);
	}
}
