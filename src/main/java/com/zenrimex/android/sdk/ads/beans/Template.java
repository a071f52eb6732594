/*
 * Plain data holder for a template's id, screen mode and time, read and written only through its
 * getters and setters.
 */
package com.zenrimex.android.sdk.ads.beans;

public class Template {

	private int id;
	private int screenMode;
	private long time;

	public int getId() {
		return id;
	}
	public int getScreenMode() {
		return screenMode;
	}
	public long getTime() {
		return time;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setScreenMode(int screenMode) {
		this.screenMode = screenMode;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
	
}
