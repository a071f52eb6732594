/*
 * Builds an AppInfo2 message with a string label, an int priority, a ByteString data field and a
 * boolean enabled flag. Input comes from setters, from merging another AppInfo2, or from reading
 * tagged fields from a CodedInputStream. All paths store values with the same setters, which also
 * raise each field's has-flag. The builder owns one message until buildPartial returns it and
 * clears the reference.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;

public final class ExtraInfoBuilder extends GeneratedMessageLite.Builder {
  /**
   * This is null after buildPartial, which is what makes a second build fail.
   */
  private AppInfo2 message;

  private ExtraInfoBuilder() {}

  static ExtraInfoBuilder create() {
    ExtraInfoBuilder builder = new ExtraInfoBuilder();
    builder.message = new AppInfo2();
    return builder;
  }

  public ExtraInfoBuilder copy() {
    // Copies only flagged fields and needs message to be non-null, so it must come before
    // building.
    return create().mergeExtraInfo(message);
  }

  public ExtraInfoBuilder mergeExtraInfo(AppInfo2 other) {
    // Only the exact default instance is skipped; other messages are merged field by field,
    // overwriting only where other has a flag set.
    if (other == AppInfo2.getDefaultInstance()) return this;
    if (other.hasLabel()) {
      setLabel(other.getLabel());
    }
    if (other.hasPriority()) {
      setPriority(other.getPriority());
    }
    if (other.hasData()) {
      setData(other.getData());
    }
    if (other.hasEnabled()) {
      setEnabled(other.getEnabled());
    }
    return this;
  }

  public ExtraInfoBuilder parseFromStream(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      int tag = input.a();
      // Tags pack (field << 3) | wireType: 10 and 26 are fields 1 and 3 length-delimited, and 16
      // and 32 are fields 2 and 4 varint. A tag of 0 ends parsing; other tags go to the inherited
      // a(...), stopping when it returns false.
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!a(input, extensionRegistry, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          setLabel(input.g());
          break;
        }
        case 16: {
          setPriority(input.e());
          break;
        }
        case 26: {
          setData(input.h());
          break;
        }
        case 32: {
          setEnabled(input.f());
          break;
        }
      }
    }
  }


  public ExtraInfoBuilder setLabel(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasLabel = true;
    message.label = value;
    return this;
  }
  public ExtraInfoBuilder setPriority(int value) {
    message.hasPriority = true;
    message.priority = value;
    return this;
  }
  /**
   * Null is refused before anything changes, so a rejected call leaves data and hasData untouched.
   */
  public ExtraInfoBuilder setData(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasData = true;
    message.data = value;
    return this;
  }
  /**
   * Setting false still raises hasEnabled, so an explicit false differs from an unset field.
   */
  public ExtraInfoBuilder setEnabled(boolean value) {
    message.hasEnabled = true;
    message.enabled = value;
    return this;
  }
  public boolean isAlwaysInitialized() {
    return message.isAlwaysInitialized();
  }
  public AppInfo2 buildChecked() {
    // Whether this throws depends on AppInfo2.isAlwaysInitialized; the null guard sends a repeat
    // call to buildPartial's IllegalStateException instead of dereferencing null.
    if (message != null && !isAlwaysInitialized()) {
    throw a(message);
    }
    return buildPartial();
  }
  public AppInfo2 buildPartial() {
    if (message == null) {
      throw new IllegalStateException(
            "build() has already been called on this Builder.");
    }
    AppInfo2 returnMe = message;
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
