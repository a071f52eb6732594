/*
 * Assembles an AppInfo message one string field at a time, from setter calls, from merging another
 * AppInfo, or from reading tagged fields off a CodedInputStream. Every path writes through the
 * same setters. Each setter stores the value and raises the matching has-flag that AppInfo later
 * uses to decide what to serialize. The builder owns one mutable message until buildPartial hands
 * it out and clears the reference, so each builder yields at most one message.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;

public final class AppInfoBuilder extends GeneratedMessageLite.Builder {
  /**
   * The message under construction; it is null once buildPartial has returned it, which is how a
   * second build is detected.
   */
  private AppInfo message;

  private AppInfoBuilder() {}

  /**
   * The only way to get an instance, since the constructor is private; it pairs the builder with a
   * fresh AppInfo so setters have a message to write into.
   */
  static AppInfoBuilder create() {
    AppInfoBuilder builder = new AppInfoBuilder();
    builder.message = new AppInfo();
    return builder;
  }

  public AppInfoBuilder copy() {
    // Only fields whose has-flag is set carry over, so the copy serializes like the original;
    // message must still be non-null, so call this before building.
    return create().mergeAppInfo(message);
  }

  public AppInfoBuilder mergeAppInfo(AppInfo other) {
    // An identity check against the shared default instance; any other instance, even one with no
    // flags set, goes through the field checks.
    if (other == AppInfo.getDefaultInstance()) return this;
    // Fields are copied only when set on other, so if the builder holds appName "x" and other sets
    // only appId, appName stays "x".
    if (other.hasAppId()) {
      setAppId(other.getAppId());
    }
    if (other.hasAppName()) {
      setAppName(other.getAppName());
    }
    if (other.hasAppVersion()) {
      setAppVersion(other.getAppVersion());
    }
    if (other.hasSdkVersion()) {
      setSdkVersion(other.getSdkVersion());
    }
    if (other.hasOsVersion()) {
      setOsVersion(other.getOsVersion());
    }
    if (other.hasDeviceModel()) {
      setDeviceModel(other.getDeviceModel());
    }
    if (other.hasDeviceBrand()) {
      setDeviceBrand(other.getDeviceBrand());
    }
    if (other.hasNetwork()) {
      setNetwork(other.getNetwork());
    }
    if (other.hasCarrier()) {
      setCarrier(other.getCarrier());
    }
    return this;
  }

  public AppInfoBuilder parseFromStream(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      // A tag of zero ends parsing. Known tags pack (field << 3) | wireType, so 10 is field 1 with
      // wire type 2 and 74 is field 9 with wire type 2, matching the numbers AppInfo.a writes.
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Any other tag goes to the inherited a(...); a false result stops parsing and keeps
          // what was read so far.
          if (!a(input, extensionRegistry, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          setAppId(input.g());
          break;
        }
        case 18: {
          setAppName(input.g());
          break;
        }
        case 26: {
          setAppVersion(input.g());
          break;
        }
        case 34: {
          setSdkVersion(input.g());
          break;
        }
        case 42: {
          setOsVersion(input.g());
          break;
        }
        case 50: {
          setDeviceModel(input.g());
          break;
        }
        case 58: {
          setDeviceBrand(input.g());
          break;
        }
        case 66: {
          setNetwork(input.g());
          break;
        }
        case 74: {
          setCarrier(input.g());
          break;
        }
      }
    }
  }


  public AppInfoBuilder setAppId(String value) {
    // Null is rejected before the message is touched, so a failed call leaves both the value and
    // its flag as they were.
    if (value == null) {
      throw new NullPointerException();
    }
    // Raising the flag is what makes the field serialize, even for an empty string: setAppId("")
    // still writes field 1.
    message.hasAppId = true;
    message.appId = value;
    return this;
  }
  public AppInfoBuilder setAppName(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasAppName = true;
    message.appName = value;
    return this;
  }
  public boolean isAlwaysInitialized() {
    return message.isAlwaysInitialized();
  }
  public AppInfoBuilder setAppVersion(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasAppVersion = true;
    message.appVersion = value;
    return this;
  }
  public AppInfo buildChecked() {
    // AppInfo.isAlwaysInitialized always returns true, so this reduces to buildPartial. The null
    // guard lets a repeat call reach buildPartial's IllegalStateException instead of dereferencing
    // null.
    if (message != null && !isAlwaysInitialized()) {
    throw a(message);
    }
    return buildPartial();
  }
  public AppInfoBuilder setSdkVersion(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasSdkVersion = true;
    message.sdkVersion = value;
    return this;
  }
  public AppInfo buildPartial() {
    if (message == null) {
      throw new IllegalStateException(
            "build() has already been called on this Builder.");
    }
    // The instance itself is returned and the reference dropped, so this builder can no longer
    // change the built message.
    AppInfo returnMe = message;
    message = null;
    return returnMe;
  }
  public AppInfoBuilder setOsVersion(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasOsVersion = true;
    message.osVersion = value;
    return this;
  }
  public AppInfoBuilder setDeviceModel(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasDeviceModel = true;
    message.deviceModel = value;
    return this;
  }
  public AppInfoBuilder setDeviceBrand(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasDeviceBrand = true;
    message.deviceBrand = value;
    return this;
  }
  public AppInfoBuilder setNetwork(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasNetwork = true;
    message.network = value;
    return this;
  }
  public AppInfoBuilder setCarrier(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasCarrier = true;
    message.carrier = value;
    return this;
  }

  /**
   * The stream overrides below all feed parseFromStream, and clone, e and f all return copy().
   */
  @Override
  public AbstractMessageLite.Builder b(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFromStream(input, extensionRegistry);
  }
  @Override
  public MessageLite.Builder c(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFromStream(input, extensionRegistry);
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
}
