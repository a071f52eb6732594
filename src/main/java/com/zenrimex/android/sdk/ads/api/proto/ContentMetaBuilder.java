/*
 * Builds a ContentMeta holding a ByteString id, an int count and a ContentRating. Input comes from
 * setters, from merging another ContentMeta, or from reading tagged fields from a
 * CodedInputStream. Every path goes through the setters, which raise the has-flags that
 * ContentMeta checks when serializing. build returns the message itself and clears the builder's
 * reference, so each builder yields one message.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;

public final class ContentMetaBuilder extends GeneratedMessageLite.Builder {
  private ContentMeta message;

  private ContentMetaBuilder() {}

  static ContentMetaBuilder create() {
    ContentMetaBuilder builder = new ContentMetaBuilder();
    builder.message = new ContentMeta();
    return builder;
  }

  public ContentMetaBuilder copy() {
    return create().mergeContentMeta(message);
  }

  public ContentMetaBuilder mergeContentMeta(ContentMeta other) {
    // Only flagged fields of other are taken, so its default CR_NONE rating is copied only when
    // hasRating is set.
    if (other == ContentMeta.getDefaultInstance()) return this;
    if (other.hasContentId()) {
      setContentId(other.getContentId());
    }
    if (other.hasCount()) {
      setCount(other.getCount());
    }
    if (other.hasRating()) {
      setRating(other.getRating());
    }
    return this;
  }

  public ContentMetaBuilder parseFromStream(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      // Tags pack (field << 3) | wireType: 10 is field 1 length-delimited, 16 is field 2 varint
      // and 24 is field 3 varint. A tag of 0 ends parsing, and other tags go to the inherited
      // a(...).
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
        case 10: {
          setContentId(input.h());
          break;
        }
        case 16: {
          setCount(input.i());
          break;
        }
        case 24: {
          // unknown enum numbers are skipped
          ContentRating valueme = ContentRating.forNumber(input.j());
          // With a number such as 7, forNumber yields null, so rating and hasRating keep whatever
          // they held before.
          if (valueme != null) {
            setRating(valueme);
          }
          break;
        }
      }
    }
  }

  public ContentMetaBuilder setContentId(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasContentId = true;
    message.contentId = value;
    return this;
  }
  public ContentMetaBuilder setCount(int value) {
    message.hasCount = true;
    message.count = value;
    return this;
  }
  /**
   * Null is rejected, so a flagged rating always has a number for ContentMeta.a to write.
   */
  public ContentMetaBuilder setRating(ContentRating value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasRating = true;
    message.rating = value;
    return this;
  }
  public ContentMeta build() {
    // A second call throws because the first call cleared message.
    if (message == null) {
      throw new IllegalStateException(
            "build() has already been called on this Builder.");
    }
    ContentMeta returnMe = message;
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
