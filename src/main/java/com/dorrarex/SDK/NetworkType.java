/*
 * Maps stored integer codes to network kinds; fromCode turns any code other than 0, 1 or 2, such
 * as 7, into DEFAULT.
 */
package com.dorrarex.SDK;

public enum NetworkType {

	DEFAULT(0),
	MOBILE(1),
	
	WIFI(2),
	;
	private final int code;
	
	NetworkType(int code) {
		this.code = code;
	}
	
	public static NetworkType fromCode(int code) {
		switch (code) {
		case 0:
			return DEFAULT;
		case 1:
			return MOBILE;
		case 2:
			return WIFI;
		default:
			return DEFAULT;
		}
	}
}
