/*
 * Holds a decoded primary endpoint and a keyword list as public constants.
 */
package com.zenrimex.android.sdk.ads.self.config;

import com.zenrimex.android.sdk.ads.utils.codec.EncodedStrings;

public class Endpoints {

	public static final String primary = EncodedStrings.decode("");
	
	public static final String[] keywords = {"sms", ""};

}
