/*
 * Holds one device description as seven optional fields, each paired with a has-flag that alone
 * decides whether the field is counted or written. A DeviceInfoBuilder fills a fresh instance and
 * hands it out once, after which the message is only read. Serialising first calls p(), which sums
 * the per-field sizes and caches the total. It then writes only the flagged fields, in
 * field-number order from one to seven.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;

import java.io.IOException;

public final class DeviceInfo extends GeneratedMessageLite {
  /**
   * This shared empty instance is built in the static block. DeviceInfoBuilder.mergeFrom
   * recognises it by identity and skips it.
   */
  private static final DeviceInfo defaultInstance;
  
  // optional .DeviceInfo.DeviceType type = 1;
  boolean hasType;
  /**
   * initFields sets this to PHONE without touching hasType, so reading it on an unset message
   * yields PHONE rather than null.
   */
  DeviceType type_;
  
  // optional .DeviceInfo.Platform platform = 2;
  boolean hasPlatform;
  Platform platform_;
  
  // optional .DeviceInfo.Metrics os = 3;
  boolean hasOs;
  Metrics os_;
  
  // optional bytes device_id = 4;
  boolean hasDeviceId;
  ByteString deviceId_ = Internal.a("");
  
  // optional bytes extra = 5;
  boolean hasExtra;
  ByteString extra_ = Internal.a("");
  
  // optional .DeviceInfo.AppInfo app = 6;
  boolean hasApp;
  AppInfo app_;
  
  // optional .DeviceInfo.Dimensions network = 7;
  boolean hasNetwork;
  Dimensions network_;
  
  
  public static DeviceInfoBuilder newBuilder() { return DeviceInfoBuilder.create(); }
  /**
   * Only fields whose has-flag is set in the prototype are copied, so passing the default instance
   * gives an empty builder.
   */
  public static DeviceInfoBuilder newBuilderFrom(
			DeviceInfo prototype) { return DeviceInfoBuilder.create().mergeFrom(prototype); }

  public static DeviceInfo getDefaultInstance() {
    return defaultInstance;
  }
  
  
  /**
   * Only the values are filled here, never the has-flags, so a freshly constructed message still
   * writes and counts nothing.
   */
  private void initFields() {
	  this.type_ = DeviceType.PHONE;
	  this.platform_ = Platform.ANDROID;
      this.os_ = Metrics.getDefaultInstance();
      this.app_ = AppInfo.getDefaultInstance();
      this.network_ = Dimensions.getDefaultInstance();
  }
  
  @Override
	public void a(CodedOutputStream output) throws IOException {
	// p() runs first so memoizedSize is filled before any bytes go out; its return value is not
	// used here.
	p();
      if (hasType()) {
        // Enums go out by their wire number from getNumber, not by ordinal; for example TABLET
        // writes 2.
        output.c(1, this.getType().getNumber());
      }
      if (hasPlatform()) {
          output.c(2, this.getPlatform().getNumber());
      }
      if (hasOs()) {
          output.a(3, this.getOs());
      }
      if (hasDeviceId()) {
    	  output.a(4, this.getDeviceId());
      }
      if (hasExtra()) {
          output.a(5, this.getExtra());
      }
      if (hasApp()) {
          output.a(6, this.getApp());
      }
      if (hasNetwork()) {
          output.a(7, this.getNetwork());
      }
	}
  
  
  public boolean hasType() {
	    return hasType;
	  }
	  public DeviceType getType() {
	    return type_;
	  }
	  
	  public boolean hasPlatform() {
		    return hasPlatform;
	  }
	  public Platform getPlatform() {
		    return platform_;
	  }
	  
	  public boolean hasOs() {
		    return hasOs;
	  }
	  public Metrics getOs() {
	    return os_;
	  }
	  
	  public boolean hasDeviceId() {
		    return hasDeviceId;
	  }
	  public ByteString getDeviceId() {
		    return deviceId_;
	  }
	  
	  public boolean hasExtra() {
		    return hasExtra;
	  }
	  public ByteString getExtra() {
		    return extra_;
	  }
	  
	  public boolean hasApp() {
		    return hasApp;
	  }
	  public AppInfo getApp() {
		    return app_;
	  }
	  
	  public boolean hasNetwork() {
		    return hasNetwork;
	  }
	  public Dimensions getNetwork() {
		    return network_;
	  }
	
	/**
	 * The value -1 marks the size as not yet computed. Once p() stores a size, every later call
	 * returns it unchanged, so fields must not change after the first p().
	 */
	private int memoizedSize = -1;
	@Override
	public int p() {
	      int size = memoizedSize;
	      if (size != -1) {
	    	  return size;
	      }
	      
	      // Only flagged fields contribute, so a message with no flags set has size 0.
	      size = 0;
	      if (hasType()) {
	        size += CodedOutputStream
	          .f(1, this.getType().getNumber());
	      }
	      if (hasPlatform()) {
	        size += CodedOutputStream
	          .f(2, this.getPlatform().getNumber());
	      }
	      if (hasOs()) {
	        size += CodedOutputStream
	          .b(3, this.getOs());
	      }
	      if (hasDeviceId()) {
	        size += CodedOutputStream
	          .b(4, this.getDeviceId());
	      }
	      if (hasExtra()) {
	        size += CodedOutputStream
	          .b(5, this.getExtra());
	      }
	      if (hasApp()) {
	        size += CodedOutputStream
	          .b(6, this.getApp());
	      }
	      if (hasNetwork()) {
	        size += CodedOutputStream
	          .b(7, this.getNetwork());
	      }
	      
	      memoizedSize = size;
	      
	      return size;
	}
	
	/**
	 * This always returns true because every field is optional, so the builder's build() never
	 * rejects a message.
	 */
	public final boolean isInitialized() {
		return true;
	}
	
	DeviceInfo() {
		initFields();
	}
	
	/**
	 * This leaves every reference field null; the static block fills them afterwards through
	 * initFields.
	 */
	private DeviceInfo(boolean noInit) {
	}

  static {
	  // The order here is a bare instance first, then AdProtos.init(), and only then initFields,
	  // which calls getDefaultInstance on Metrics, AppInfo and Dimensions.
	  defaultInstance = new DeviceInfo(true);
	  AdProtos.init();
	  defaultInstance.initFields();
  }
}
