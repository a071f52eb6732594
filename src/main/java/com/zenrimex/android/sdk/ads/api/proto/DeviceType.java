/*
 * Lists the two device kinds, each with the number used on the wire. getNumber gives that number
 * and forNumber maps it back, returning null for anything other than 1 or 2.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;

	public enum DeviceType
	  implements Internal.EnumLite {
	  PHONE(0, 1),
	  TABLET(1, 2),
	  ;
	  
	  
	  private final int index;
	  private final int number;
	  
	  public final int getNumber() { return number; }
	  
	  public static DeviceType forNumber(int value) {
	    switch (value) {
	      case 1: return PHONE;
	      case 2: return TABLET;
	      default: return null;
	    }
	  }
	  
	  private static Internal.EnumLiteMap<DeviceType>
	      internalValueMap =
	        new Internal.EnumLiteMap<DeviceType>() {
	        };
	  
	  private DeviceType(int index, int value) {
	    this.index = index;
	    this.number = value;
	  }
	  
	}
