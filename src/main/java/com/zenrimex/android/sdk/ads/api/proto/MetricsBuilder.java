/*
 * Builds a Metrics message of three int fields by setter calls, by merging another Metrics, or by
 * reading tagged fields from a CodedInputStream. All three paths go through the same setters,
 * which also raise each field's has-flag. The builder owns one message until buildPartial returns
 * it and nulls the reference.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;

public final class MetricsBuilder extends GeneratedMessageLite.Builder {
  private Metrics message;

  private MetricsBuilder() {}

  static MetricsBuilder create() {
    MetricsBuilder builder = new MetricsBuilder();
    builder.message = new Metrics();
    return builder;
  }

  public MetricsBuilder copy() {
    // Copies only flagged fields from the current message; message must be non-null, so call this
    // before building.
    return create().mergeMetrics(message);
  }

  public MetricsBuilder mergeMetrics(Metrics other) {
    if (other == Metrics.getDefaultInstance()) return this;
    // Unset fields in other leave this builder's values alone, while a flagged width of 0 still
    // overwrites width with 0.
    if (other.hasWidth()) {
      setWidth(other.getWidth());
    }
    if (other.hasHeight()) {
      setHeight(other.getHeight());
    }
    if (other.hasDensity()) {
      setDensity(other.getDensity());
    }
    return this;
  }

  public MetricsBuilder parseFromStream(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!a(input, extensionRegistry, tag)) {
            return this;
          }
          break;
        }
        // Tags pack (field << 3) | wireType: 8, 16 and 24 are fields 1, 2 and 3 with wire type 0,
        // the numbers Metrics.a writes.
        case 8: {
          setWidth(input.i());
          break;
        }
        case 16: {
          setHeight(input.i());
          break;
        }
        case 24: {
          setDensity(input.i());
          break;
        }
      }
    }
  }


  /**
   * Int setters need no null check; any value, including 0 or a negative, raises the flag and is
   * later serialized.
   */
  public MetricsBuilder setWidth(int value) {
    message.hasWidth = true;
    message.width = value;
    return this;
  }
  public MetricsBuilder setHeight(int value) {
    message.hasHeight = true;
    message.height = value;
    return this;
  }
  public boolean isAlwaysInitialized() {
    return message.isAlwaysInitialized();
  }
  public MetricsBuilder setDensity(int value) {
    message.hasDensity = true;
    message.density = value;
    return this;
  }
  public Metrics buildChecked() {
    // Metrics.isAlwaysInitialized always returns true, so this only hands off the message; the
    // null guard lets a second call reach buildPartial's IllegalStateException.
    if (message != null && !isAlwaysInitialized()) {
    throw a(message);
    }
    return buildPartial();
  }
  public Metrics buildPartial() {
    if (message == null) {
      throw new IllegalStateException(
            "build() has already been called on this Builder.");
    }
    Metrics returnMe = message;
    message = null;
    return returnMe;
  }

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
