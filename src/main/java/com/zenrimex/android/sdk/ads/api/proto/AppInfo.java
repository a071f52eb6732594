/*
 * Holds nine optional string fields, each paired with a has-flag that AppInfoBuilder sets.
 * Serialization writes exactly the flagged fields, in field-number order 1 to 9. The encoded size
 * is computed once and cached for later calls. A shared default instance, built without field
 * initialization, is the prototype that the builder's merge recognizes and skips.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class AppInfo extends GeneratedMessageLite {
  /**
   * AppInfoBuilder.create uses this constructor; the private boolean one exists for the default
   * instance, which skips initFields until the static block runs.
   */
  AppInfo() {
    initFields();
  }
  private AppInfo(boolean noInit) {}
  
  private static final AppInfo defaultInstance = new AppInfo(true);

  static {
    // This runs after defaultInstance is assigned, so the instance already exists when
    // ApiProto.init and initFields are called.
    AdProtos.init();
    defaultInstance.initFields();
  }

  public static AppInfo getDefaultInstance() {
    return defaultInstance;
  }
  
  public static AppInfoBuilder newBuilder() {
    return AppInfoBuilder.create();
  }
  public static AppInfoBuilder newBuilderFrom(AppInfo prototype) {
    return newBuilder().mergeAppInfo(prototype);
  }

  /**
   * A getter returns "" when its flag is false, so callers must check the has-method to tell an
   * unset field from a set empty one.
   */
  boolean hasAppId;
  String appId = "";
  public boolean hasAppId() { return hasAppId; }
  public String getAppId() { return appId; }
  
  boolean hasAppName;
  String appName = "";
  public boolean hasAppName() { return hasAppName; }
  public String getAppName() { return appName; }
  
  boolean hasAppVersion;
  String appVersion = "";
  public boolean hasAppVersion() { return hasAppVersion; }
  public String getAppVersion() { return appVersion; }
  
  boolean hasSdkVersion;
  String sdkVersion = "";
  public boolean hasSdkVersion() { return hasSdkVersion; }
  public String getSdkVersion() { return sdkVersion; }
  
  boolean hasOsVersion;
  String osVersion = "";
  public boolean hasOsVersion() { return hasOsVersion; }
  public String getOsVersion() { return osVersion; }
  
  boolean hasDeviceModel;
  String deviceModel = "";
  public boolean hasDeviceModel() { return hasDeviceModel; }
  public String getDeviceModel() { return deviceModel; }
  
  boolean hasDeviceBrand;
  String deviceBrand = "";
  public boolean hasDeviceBrand() { return hasDeviceBrand; }
  public String getDeviceBrand() { return deviceBrand; }
  
  boolean hasNetwork;
  String network = "";
  public boolean hasNetwork() { return hasNetwork; }
  public String getNetwork() { return network; }
  
  boolean hasCarrier;
  String carrier = "";
  public boolean hasCarrier() { return hasCarrier; }
  public String getCarrier() { return carrier; }
  
  private void initFields() {
  }
  public final boolean isAlwaysInitialized() {
    return true;
  }
  
  @Override
  public void a(CodedOutputStream output)
      throws IOException {
    // This fills the size cache before any field is written.
    p();
    if (hasAppId()) {
      output.a(1, getAppId());
    }
    if (hasAppName()) {
      output.a(2, getAppName());
    }
    if (hasAppVersion()) {
      output.a(3, getAppVersion());
    }
    if (hasSdkVersion()) {
      output.a(4, getSdkVersion());
    }
    if (hasOsVersion()) {
      output.a(5, getOsVersion());
    }
    if (hasDeviceModel()) {
      output.a(6, getDeviceModel());
    }
    if (hasDeviceBrand()) {
      output.a(7, getDeviceBrand());
    }
    if (hasNetwork()) {
      output.a(8, getNetwork());
    }
    if (hasCarrier()) {
      output.a(9, getCarrier());
    }
  }

  /**
   * -1 marks a size not yet computed. Once set, the size is returned without rechecking the
   * fields; that holds because the builder drops its reference when handing the message out.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int p() {
    int dataSize = 0;
    if (memoizedSerializedSize != -1) {
      return memoizedSerializedSize;
    }

    // Only flagged fields add to the total, so a message with no flags set has size 0 and writes
    // nothing.
    if (hasAppId()) {
      dataSize += CodedOutputStream
        .b(1, getAppId());
    }
    if (hasAppName()) {
      dataSize += CodedOutputStream
        .b(2, getAppName());
    }
    if (hasAppVersion()) {
      dataSize += CodedOutputStream
        .b(3, getAppVersion());
    }
    if (hasSdkVersion()) {
      dataSize += CodedOutputStream
        .b(4, getSdkVersion());
    }
    if (hasOsVersion()) {
      dataSize += CodedOutputStream
        .b(5, getOsVersion());
    }
    if (hasDeviceModel()) {
      dataSize += CodedOutputStream
        .b(6, getDeviceModel());
    }
    if (hasDeviceBrand()) {
      dataSize += CodedOutputStream
        .b(7, getDeviceBrand());
    }
    if (hasNetwork()) {
      dataSize += CodedOutputStream
        .b(8, getNetwork());
    }
    if (hasCarrier()) {
      dataSize += CodedOutputStream
        .b(9, getCarrier());
    }
    memoizedSerializedSize = dataSize;
    return dataSize;
  }
}
