package com.zenrimex.android.sdk.ads.self.request.http;

/** The answer of an AdRequestSender call, on the main thread. */
public interface AdRequestCallback {
	/**
	 * @param response the reply body, or null when the request failed
	 * @param requestData the body that was sent, or the failure message when response is null
	 */
	void onResponse(String response, String requestData);
}
