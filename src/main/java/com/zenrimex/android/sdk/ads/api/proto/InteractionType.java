/*
 * Lists the interaction kinds with their wire numbers; a() is used when writing, and forNumber is
 * used when reading.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;

/**
 * 交互类型：无交互、网页、下载
 */
public enum InteractionType
    implements Internal.EnumLite {
	
	//无交互
	NO_INTERACTION(0, 0),
	//网页浏览
	SURFING(1, 1),
	//文件下载
	DOWNLOAD(2, 2),
	;

	private final int index;
	private final int number;

	// wire number of the value
	public final int a() { return number;}

	/**
	 * Returns null for any number outside 0 to 2, which makes the parser leave interaction
	 * unchanged.
	 */
	public static InteractionType forNumber(int value) {
	  switch (value) {
	    case 0: return NO_INTERACTION;
	    case 1: return SURFING;
	    case 2: return DOWNLOAD;
	    default: return null;
	  }
	}

	private static Internal.EnumLiteMap<InteractionType>
	  internalValueMap =
	      new Internal.EnumLiteMap<InteractionType>() {
	      };

    /**
     * Both arguments are equal for every constant, so a() returns the same value the constant was
     * declared with.
     */
    private InteractionType(int index, int value) {
      this.index = index;
      this.number = value;
    }
}
