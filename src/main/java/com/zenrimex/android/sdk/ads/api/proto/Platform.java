/*
 * Lists the two platforms by wire number. forNumber returns null for unknown numbers, which makes
 * DeviceInfoBuilder.readFrom drop the field instead of failing.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;

	/** Platform */
	public enum Platform
	  implements Internal.EnumLite {
	  /**
	   * Each constant takes an index and a number, and only the number is written, so ANDROID goes
	   * out as 1.
	   */
	  ANDROID(0, 1),
	  IOS(1, 2),
	  ;
	  
	  
	  private final int index;
	  private final int number;
	  
	  public final int getNumber() { return number; }
	  
	  public static Platform forNumber(int value) {
	    switch (value) {
	      case 1: return ANDROID;
	      case 2: return IOS;
	      default: return null;
	    }
	  }
	  
	  private static Internal.EnumLiteMap<Platform>
	      internalValueMap =
	        new Internal.EnumLiteMap<Platform>() {
	        };
	  
	  private Platform(int index, int value) {
	    this.index = index;
	    this.number = value;
	  }
	  
	}
