/*
 * Carries three optional ints, each with a has-flag set by MetricsBuilder. Only flagged fields are
 * serialized, as numbers 1 to 3, and the computed size is cached.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class Metrics extends GeneratedMessageLite {
  Metrics() {
    initFields();
  }
  private Metrics(boolean noInit) {}
  
  private static final Metrics defaultInstance = new Metrics(true);

  static {
    AdProtos.init();
    defaultInstance.initFields();
  }

  public static Metrics getDefaultInstance() {
    return defaultInstance;
  }
  
  public static MetricsBuilder newBuilder() {
    return MetricsBuilder.create();
  }
  public static MetricsBuilder newBuilderFrom(Metrics prototype) {
    return newBuilder().mergeMetrics(prototype);
  }

  boolean hasWidth;
  /**
   * An unset getter returns 0, the same as a flagged 0, so hasWidth is the only way to tell them
   * apart.
   */
  int width = 0;
  public boolean hasWidth() { return hasWidth; }
  public int getWidth() { return width; }
  
  boolean hasHeight;
  int height = 0;
  public boolean hasHeight() { return hasHeight; }
  public int getHeight() { return height; }
  
  boolean hasDensity;
  int density = 0;
  public boolean hasDensity() { return hasDensity; }
  public int getDensity() { return density; }
  
  private void initFields() {
  }
  public final boolean isAlwaysInitialized() {
    return true;
  }
  
  @Override
  public void a(CodedOutputStream output)
      throws IOException {
    // The size is computed and cached first, then the fields are written in number order.
    p();
    if (hasWidth()) {
      output.b(1, getWidth());
    }
    if (hasHeight()) {
      output.b(2, getHeight());
    }
    if (hasDensity()) {
      output.b(3, getDensity());
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public int p() {
    int dataSize = 0;
    // The cache is filled once and never cleared; MetricsBuilder releases the message in
    // buildPartial, so its setters cannot change fields after that.
    if (memoizedSerializedSize != -1) {
      return memoizedSerializedSize;
    }

    if (hasWidth()) {
      dataSize += CodedOutputStream
        .e(1, getWidth());
    }
    if (hasHeight()) {
      dataSize += CodedOutputStream
        .e(2, getHeight());
    }
    if (hasDensity()) {
      dataSize += CodedOutputStream
        .e(3, getDensity());
    }
    memoizedSerializedSize = dataSize;
    return dataSize;
  }
}
