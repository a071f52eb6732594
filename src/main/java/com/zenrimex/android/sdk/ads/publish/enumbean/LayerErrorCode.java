package com.zenrimex.android.sdk.ads.publish.enumbean;

/** Why an ad could not be prepared, as the SDK's public listeners report it. */
public enum LayerErrorCode {
	ERROR_NO_FILL(1, "no fill"),
	ERROR_INTERNAL(2, "internal error"),
	ERROR_INVALID_NETWORK(3, "network unavailable or timed out"),
	ERROR_OVER_RETRY_LIMIT(4, "retry limit reached"),
	CODE_SUCCESS(0, "success"),
	CODE_FAILED(-1, "failed");

	private final int code;
	private final String msg;

	LayerErrorCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
