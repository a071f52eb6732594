/*
 * Names the coordinate systems a GeoPoint can use, each with the number written on the wire.
 * forNumber maps 1, 2 and 3 back to constants and returns null for any other number.
 * GeoPointBuilder.readFrom treats that null as a reason to leave the field unset.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;

	public enum CoordType
	  implements Internal.EnumLite {
	  
	  /** WGS84 (World Geodetic System) coordinate system, used for global GPS. */
	  WGS84(0, 1),
	  /** GCJ02 coordinate system, also known as "mars coordinate system". */
	  GCJ02(1, 2),
	  /** BD09LL and BD09MC are Baidu private corrdinate systems. */
	  BD09(2, 3),
	  ;
	  
	  
	  private final int index;
	  private final int number;
	  
	  public final int getNumber() { return number; }
	  
	  /**
	   * WGS84 is also GeoPoint's own default, so it is what an unset coord_type reads as, even
	   * though nothing is written for it.
	   */
	  public static CoordType forNumber(int value) {
	    switch (value) {
	      case 1: return WGS84;
	      case 2: return GCJ02;
	      case 3: return BD09;
	      default: return null;
	    }
	  }
	  
	  private static Internal.EnumLiteMap<CoordType>
	      internalValueMap =
	        new Internal.EnumLiteMap<CoordType>() {
	        };
	  
	  private CoordType(int index, int value) {
	    this.index = index;
	    this.number = value;
	  }
	  
	}
