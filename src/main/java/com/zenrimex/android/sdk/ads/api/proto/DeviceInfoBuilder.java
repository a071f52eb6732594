/*
 * Builds a DeviceInfo by writing straight into one private instance, through setters, by merging
 * another message, or by reading tagged fields from a CodedInputStream. That instance is handed
 * out by buildPartial or build, after which the builder holds null and cannot build again. Enum
 * and bytes fields are overwritten on each set, while the message fields os, app and network are
 * merged into any value already present. The inherited hooks b and c route to readFrom, and clone,
 * e and f route to copy.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;

public final class DeviceInfoBuilder extends GeneratedMessageLite.Builder {
  /**
   * This is non-null from create until the first build or buildPartial.
   */
  private DeviceInfo result;

  private DeviceInfoBuilder() {}

  /**
   * Because the constructor is private, this is the only way to get a builder. Each builder starts
   * with its own fresh DeviceInfo, whose values come from initFields.
   */
  static DeviceInfoBuilder create() {
    DeviceInfoBuilder builder = new DeviceInfoBuilder();
    builder.result = new DeviceInfo();
    return builder;
  }

  /**
   * The current state is merged into a new builder. Sub-messages stored by the merge are shared
   * with this builder, not rebuilt.
   */
  public DeviceInfoBuilder copy() {
	  return create().mergeFrom(result);
  }

  // optional .DeviceInfo.DeviceType type = 1;
  public DeviceInfoBuilder setType(DeviceType value) {
	  // Null is rejected so that a set has-flag always has a value behind it.
	  if (value == null) {
		  throw new NullPointerException();
	  }
	  result.hasType = true;
	  result.type_ = value;
	  return this;
}

  // optional .DeviceInfo.Platform platform = 2;
  public DeviceInfoBuilder setPlatform(Platform value) {
	  if (value == null) {
		  throw new NullPointerException();
	  }
	  result.hasPlatform = true;
	  result.platform_ = value;
	  return this;
  }


  /**
   * Set enum and bytes fields replace ours, set message fields are merged into ours, and unset
   * fields leave ours unchanged. The identity check skips the shared default instance, whose flags
   * are all false anyway.
   */
  public DeviceInfoBuilder mergeFrom(DeviceInfo other) {
    if (other == DeviceInfo.getDefaultInstance()) return this;
    if (other.hasType()) {
      setType(other.getType());
    }
    if (other.hasPlatform()) {
      setPlatform(other.getPlatform());
    }
    if (other.hasOs()) {
      mergeOs(other.getOs());
    }
    if (other.hasDeviceId()) {
      setDeviceId(other.getDeviceId());
    }
    if (other.hasExtra()) {
      setExtra(other.getExtra());
    }
    if (other.hasApp()) {
      mergeApp(other.getApp());
    }
    if (other.hasNetwork()) {
      mergeNetwork(other.getNetwork());
    }
    return this;
  }

  public DeviceInfoBuilder readFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    // Each case is a protobuf wire tag, the field number times eight plus the wire type. For
    // example, 8 is field 1 as a varint and 26 is field 3 length-delimited. The loop ends on 0, or
    // when the fallback call for an unknown tag returns false.
    while (true) {
      int tag = input.a();
      switch (tag) {
    	  case 0:
    		  return this;
          case 8: {
        	  // A number forNumber does not know, such as 5, yields null, and the field is left
        	  // unset instead of failing.
        	  DeviceType value = DeviceType.forNumber(input.j());
              if (value != null) {
            	  setType(value);
              }
        	  break;
          }
          case 16: {
        	  Platform value = Platform.forNumber(input.j());
              if (value != null) {
            	  setPlatform(value);
              }
              break;
          }
          case 26: {
        	  // Any os already present is copied into the sub-builder first, so a repeated field 3
        	  // in the input merges into the earlier one instead of replacing it.
        	  MetricsBuilder subBuilder = Metrics.newBuilder();
              if (hasOs()) {
            	  subBuilder.mergeMetrics(getOs());
              }
            input.a(subBuilder, extensionRegistry);
            setOs(subBuilder.buildPartial());
            break;
          }
          case 34: {
        	  // Bytes fields are replaced outright, so when field 4 appears several times the last
        	  // occurrence wins.
        	  ByteString value = input.h();
              setDeviceId(value);
              break;
          }
          case 42: {
        	  ByteString value = input.h();
              setExtra(value);
              break;
          }
          case 50: {
        	  AppInfoBuilder subBuilder = AppInfo.newBuilder();
              if (hasApp()) {
            	  subBuilder.mergeAppInfo(getApp());
              }
            input.a(subBuilder, extensionRegistry);
            setApp(subBuilder.buildPartial());
            break;
          }
          case 58: {
        	  Dimensions.Builder subBuilder = Dimensions.newBuilder();
              if (hasNetwork()) {
            	  subBuilder.mergeFrom(getNetwork());
              }
            input.a(subBuilder, extensionRegistry);
            setNetwork(subBuilder.buildPartial());
            break;
          }
          default: {
            // Any other tag goes to the inherited a(...). A false result ends reading and returns
            // this builder as it stands.
            if (!a(input, extensionRegistry,
                                     tag)) {
            	return this;
            	
            }
            break;
          }
      }
    }
  }

  @Override
  public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
	  return readFrom(input, extensionRegistry);
  }

  @Override
  public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
	  return readFrom(input, extensionRegistry);
  }

  @Override
  public Object clone() {
	  return copy();
  }

  @Override
  public GeneratedMessageLite.Builder e() {
	  return copy();
  }

  @Override
  public AbstractMessageLite.Builder f() {
	  return copy();
  }

  public boolean isInitialized() {
	  return result.isInitialized();
  }
  
  /**
   * Because isInitialized is always true here, build acts as buildPartial. On a spent builder
   * result is null, so the check is skipped and buildPartial throws IllegalStateException.
   */
  public DeviceInfo build() {
	  if (result != null && !isInitialized()) {
		  throw a(result);
	  }
	  return buildPartial();
  }
  
  public DeviceInfo buildPartial() {
	  if (result == null) {
		  throw new IllegalStateException(
					"build() has already been called on this Builder.");
	  }
	    // The instance is returned without copying and the field is cleared, so later setters on
	    // this builder cannot alter the built message.
	    final DeviceInfo returnMe = result;
	    result = null;
	    return returnMe;
  }
  
  // optional .DeviceInfo.Metrics os = 3;
  public boolean hasOs() {
    return result.hasOs();
  }
  public Metrics getOs() {
    return result.getOs();
  }
  public DeviceInfoBuilder setOs(Metrics value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasOs = true;
    result.os_ = value;
    return this;
  }
  public DeviceInfoBuilder setOs(MetricsBuilder builderForValue) {
    result.hasOs = true;
    result.os_ = builderForValue.buildChecked();
    return this;
  }
  /**
   * With no os set, or os still the shared default, value is stored as is. With an earlier os, a
   * copy of it is built with value merged on top, and that result is stored. Either way hasOs
   * becomes true.
   */
  public DeviceInfoBuilder mergeOs(Metrics value) {
    if (result.hasOs() &&
        result.os_ != Metrics.getDefaultInstance()) {
      result.os_ =
    		  Metrics.newBuilderFrom(result.os_).mergeMetrics(value).buildPartial();
    } else {
      result.os_ = value;
    }
    result.hasOs = true;
    return this;
  }

  // optional bytes device_id = 4;
  public DeviceInfoBuilder setDeviceId(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasDeviceId = true;
    result.deviceId_ = value;
    return this;
  }

  // optional bytes extra = 5;
  public DeviceInfoBuilder setExtra(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasExtra = true;
    result.extra_ = value;
    return this;
  }

  // optional .DeviceInfo.AppInfo app = 6;
  public boolean hasApp() {
    return result.hasApp();
  }
  public AppInfo getApp() {
    return result.getApp();
  }
  public DeviceInfoBuilder setApp(AppInfo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasApp = true;
    result.app_ = value;
    return this;
  }
  public DeviceInfoBuilder setApp(AppInfoBuilder builderForValue) {
    result.hasApp = true;
    result.app_ = builderForValue.buildChecked();
    return this;
  }
  /**
   * This follows the same rule as mergeOs: a real earlier app is rebuilt with value merged in,
   * otherwise value is stored directly.
   */
  public DeviceInfoBuilder mergeApp(AppInfo value) {
    if (result.hasApp() &&
        result.app_ != AppInfo.getDefaultInstance()) {
      result.app_ =
    		  AppInfo.newBuilderFrom(result.app_).mergeAppInfo(value).buildPartial();
    } else {
      result.app_ = value;
    }
    result.hasApp = true;
    return this;
  }

  // optional .DeviceInfo.Dimensions network = 7;
  public boolean hasNetwork() {
    return result.hasNetwork();
  }
  public Dimensions getNetwork() {
    return result.getNetwork();
  }
  public DeviceInfoBuilder setNetwork(Dimensions value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasNetwork = true;
    result.network_ = value;
    return this;
  }
  public DeviceInfoBuilder setNetwork(Dimensions.Builder builderForValue) {
    result.hasNetwork = true;
    result.network_ = builderForValue.build();
    return this;
  }
  /**
   * Same rule again, using the Dimensions builder's mergeFrom to merge into an earlier non-default
   * network.
   */
  public DeviceInfoBuilder mergeNetwork(Dimensions value) {
    if (result.hasNetwork() &&
        result.network_ != Dimensions.getDefaultInstance()) {
      result.network_ =
    		  Dimensions.newBuilderFrom(result.network_).mergeFrom(value).buildPartial();
    } else {
      result.network_ = value;
    }
    result.hasNetwork = true;
    return this;
  }

}
