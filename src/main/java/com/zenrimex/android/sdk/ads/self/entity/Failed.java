package com.zenrimex.android.sdk.ads.self.entity;

/**
 * Why a request or a show failed. Codes up to 100 are reported to the server; a failure reads as
 * its code (native ads tell no fill, 101, from the rest).
 */
public enum Failed {
	FAILED_REQUEST_NO_FILL(101, "no fill"),
	FAILED_REQUEST_OUTTIME(2, "request timed out"),
	FAILED_REQUEST_PARAMS_ERROR(3, "request parameters missing"),
	FAILED_REQUEST_DECRYPTION(4, "response could not be decrypted"),
	FAILED_REQUEST_PARAMETER_MALFORMED(5, "request parameters malformed"),
	FAILED_REQUEST_PARAMETER_ERROR(6, "request parameters rejected"),
	FAILED_REQUEST_SYSTEM(7, "server error"),
	FAILED_REQUEST_DISPLAY_EXCESS(8, "display limit reached"),
	FAILED_SHOW_OUTTIME(9, "show timed out"),
	FAILED_SHOW_UNPARSING(10, "ad data could not be parsed"),
	FAILED_VIDEODOWNLOAD_FAILED(102, "video download failed");

	private final int code;
	private final String msg;

	Failed(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() { return code; }
	public String getMsg() { return msg; }

	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
