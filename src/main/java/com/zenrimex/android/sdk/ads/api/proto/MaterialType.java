/*
 * Lists the ad material kinds, each with the number it uses on the wire. a() gives that number
 * when AdMaterial is written, and forNumber turns a number read back into a constant.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;

public enum MaterialType
    implements Internal.EnumLite {

	// 未定义
	NO_TYPE(0, 0),

	// 文字广告
	TEXT(1, 1),

	// 图片广告
	IMAGE(2, 2),

	// 文字+图标形式
	TEXT_ICON(3, 3),

	// 视频广告
	VIDEO(4, 4),

	;

	private final int index;
	private final int number;

	// wire number of the value
	public final int a() { return number; }

	/**
	 * Returns null for any number outside 0 to 4; the parser then ignores the value instead of
	 * storing it.
	 */
	public static MaterialType forNumber(int value) {
	  switch (value) {
	    case 0: return NO_TYPE;
	    case 1: return TEXT;
	    case 2: return IMAGE;
	    case 3: return TEXT_ICON;
	    case 4: return VIDEO;
	    default: return null;
	  }
	}

	private static Internal.EnumLiteMap<MaterialType>
	  internalValueMap =
	      new Internal.EnumLiteMap<MaterialType>() {
	      };

    /**
     * index and number receive the same value for every constant here.
     */
    private MaterialType(int index, int value) {
      this.index = index;
      this.number = value;
    }
}
