/*
 * Numbers ad events for storage and reporting, each constant carrying a fixed integer code.
 */
package com.dorrarex.SDK;

public enum AdEventType {
	AD_EVENT_TYPE_DEFAULT(999),
	AD_EVENT_TYPE_Play(0),
	AD_EVENT_TYPE_Mute(1),
	AD_EVENT_TYPE_UnMute(2),
	AD_EVENT_TYPE_Skip(3),
	AD_EVENT_TYPE_Finished(4),
	AD_EVENT_TYPE_Share(5),
	AD_EVENT_TYPE_Action(6),
	AD_EVENT_TYPE_Close(7),
	/**
	 * No constant uses code 8 or 9.
	 */
	AD_EVENT_TYPE_CallShow(10),
	AD_EVENT_TYPE_CallPlay(11),
	AD_EVENT_TYPE_CallHasPreloadSuccess(12),
	AD_EVENT_TYPE_CallHasPreloadFail(13),
	;
	
	private final int code;		  
		  
	AdEventType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Any code that no constant carries, e.g. 8, returns AD_EVENT_TYPE_DEFAULT.
	 */
	public static AdEventType fromCode(int code) {
		switch (code) {
		case 0:
			return AD_EVENT_TYPE_Play;
		case 1:
			return AD_EVENT_TYPE_Mute;
		case 2:
			return AD_EVENT_TYPE_UnMute;
		case 3:
			return AD_EVENT_TYPE_Skip;
		case 4:
			return AD_EVENT_TYPE_Finished;
		case 5:
			return AD_EVENT_TYPE_Share;
		case 6:
			return AD_EVENT_TYPE_Action;
		case 7:
			return AD_EVENT_TYPE_Close;
		case 10:
			return AD_EVENT_TYPE_CallShow;
		case 11:
			return AD_EVENT_TYPE_CallPlay;
		case 12:
			return AD_EVENT_TYPE_CallHasPreloadSuccess;
		case 13:
			return AD_EVENT_TYPE_CallHasPreloadFail;
		default:
			return AD_EVENT_TYPE_DEFAULT;
		}
	}
}
