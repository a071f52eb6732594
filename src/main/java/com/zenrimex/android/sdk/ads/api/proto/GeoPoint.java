/*
 * Holds a location as a coordinate system, latitude, longitude and precision, each optional and
 * guarded by its own has-flag. A GeoPointBuilder fills one instance and hands it out. Serialising
 * calls p() first to compute and cache the encoded length, then writes only the flagged fields in
 * field order.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class GeoPoint extends GeneratedMessageLite {
  private static final GeoPoint defaultInstance;

  // optional .GeoPoint.CoordType coord_type = 1;
  boolean hasCoordType;
  /**
   * initFields sets WGS84 without setting hasCoordType, so getCoordType returns WGS84 on an unset
   * point while nothing is written for it.
   */
  CoordType coordType_;
  
  // optional double latitude = 2;
  boolean hasLatitude;
  /**
   * Unset latitude and longitude read as 0.0 and unset precision as 0; only the has-flags tell
   * these apart from real values.
   */
  double latitude_;
  
  // optional double longitude = 3;
  boolean hasLongitude;
  double longitude_;
    
  // optional int32 precision = 4;
  boolean hasPrecision;
  int precision_;
	

  public static GeoPointBuilder newBuilder() { return GeoPointBuilder.create(); }
  public static GeoPointBuilder newBuilderFrom(
		  GeoPoint prototype) { return GeoPointBuilder.create().mergeFrom(prototype); }

  public static GeoPoint getDefaultInstance() {
    return defaultInstance;
  }
	  

  @Override
	public void a(CodedOutputStream output) throws IOException {
	p();
      if (hasCoordType()) {
          output.c(1, this.getCoordType().getNumber());
      }
      if (hasLatitude()) {
          // Doubles go out for fields 2 and 3 and the int for field 4. These match the 64-bit tags
          // 17 and 25 and the varint tag 32 that GeoPointBuilder reads.
          output.a(2, this.getLatitude());
      }
      if (hasLongitude()) {
          output.a(3, this.getLongitude());
      }
      if (hasPrecision()) {
          output.b(4, this.getPrecision());
      }
  }
  
  
  public boolean hasCoordType() {
	    return hasCoordType;
	  }
	  public CoordType getCoordType() {
	    return coordType_;
	  }
	  
	  public boolean hasLatitude() {
		    return hasLatitude;
	  }
	  public double getLatitude() {
		    return latitude_;
	  }
	  
	  public boolean hasLongitude() {
		    return hasLongitude;
	  }
	  public double getLongitude() {
		    return longitude_;
	  }
	  
	  public boolean hasPrecision() {
		    return hasPrecision;
	  }
	  public int getPrecision() {
		    return precision_;
	  }
	
	public final boolean isInitialized() {
		return true;
	}
	/**
	 * The first p() call caches the size, and -1 means not yet computed; later field changes are
	 * not reflected.
	 */
	private int memoizedSize = -1;
	@Override
	public int p() {
	      int size = memoizedSize;
	      if (size != -1) {
	    	  return size;
	      }
	      
	      size = 0;
	      if (hasCoordType()) {
	        size += CodedOutputStream
	          .f(1, this.getCoordType().getNumber());
	      }
	      if (hasLatitude()) {
	        size += CodedOutputStream
	          .b(2, this.getLatitude());
	      }
	      if (hasLongitude()) {
	        size += CodedOutputStream
	          .b(3, this.getLongitude());
	      }
	      if (hasPrecision()) {
	        size += CodedOutputStream
	          .e(4, this.getPrecision());
	      }
	      
	      memoizedSize = size;
	      
	      return size;
	}
	
	GeoPoint() {
		initFields();
	}
	
	
	private GeoPoint(boolean noInit) {}

  static {
	  // The start-up order is the same as in DeviceInfo: a bare instance, then AdProtos.init(),
	  // then initFields.
	  defaultInstance = new GeoPoint(true);
	  AdProtos.init();
	  defaultInstance.initFields();
  }
	
	private void initFields() {
		this.coordType_ = CoordType.WGS84;
	}
}
