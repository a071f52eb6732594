/*
 * Callbacks an app implements to follow a video ad: before and after showing, closing, failing to
 * show, an action, and whether an ad can play.
 */
package com.dorrarex.SDK;

import java.util.Map;

/**
 * Event details arrive as raw Map values, and no key set is defined here.
 */
public interface DorrarexVideoADListener {
	/**
	 * Ad view did show.
	 * 
	 * @param rectInfo
	 * 
	 */
	void dorraRexVideoADDidShow(Map rectInfo);

	/**
	 * Will show ad view controler.
	 * 
	 * @param area
	 */
	void dorraRexVideoADWillShow(Map area);

	/**
	 * Ad view closed.
	 * 
	 * @param area
	 */
	void dorraRexVideoADClose(Map area);

	/**
	 * Ad view failed to show.
	 * 
	 * @param option
	 */
	void dorraRexVideoADShowFail(Map option);

	/**
	 * Reports whether an ad can be played.
	 */
	void dorraRexAdPlayability(boolean ad);

	/**
	 * Ad action triggered.
	 */
	void dorraRexVideoADAction(Map ad);

}
