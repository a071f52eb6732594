/*
 * Request lifecycle of an interstitial: idle, request in flight, or ready to show.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

public enum State {
	NOACTION, REQUESTING, PREPARED
}
