/*
 * Holds an optional content id, count and rating, each with a has-flag set through
 * ContentMetaBuilder. Only flagged fields are serialized, as numbers 1 to 3, and the encoded size
 * is computed once and cached. The rating is kept as a ContentRating and written by its number.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class ContentMeta extends GeneratedMessageLite {
  ContentMeta() {
    initFields();
  }
  private ContentMeta(boolean noInit) {}
  
  private static final ContentMeta defaultInstance = new ContentMeta(true);

  static {
    AdProtos.init();
    // The default instance was built with the constructor that skips initFields, so this call is
    // what gives it rating CR_NONE instead of null.
    defaultInstance.initFields();
  }

  public static ContentMeta getDefaultInstance() {
    return defaultInstance;
  }
  
  public static ContentMetaBuilder newBuilder() {
    return ContentMetaBuilder.create();
  }
  public static ContentMetaBuilder newBuilderFrom(ContentMeta prototype) {
    return newBuilder().mergeContentMeta(prototype);
  }

  boolean hasContentId;
  ByteString contentId = ByteString.a;
  public boolean hasContentId() { return hasContentId; }
  public ByteString getContentId() { return contentId; }
  
  boolean hasCount;
  int count = 0;
  public boolean hasCount() { return hasCount; }
  public int getCount() { return count; }
  
  boolean hasRating;
  ContentRating rating;
  public boolean hasRating() { return hasRating; }
  public ContentRating getRating() { return rating; }
  
  private void initFields() {
    // Every instance gets a non-null rating, so getRating returns CR_NONE when hasRating is false.
    rating= ContentRating.CR_NONE;
  }
  
  @Override
  public void a(CodedOutputStream output)
      throws IOException {
    p();
    if (hasContentId()) {
      output.a(1, getContentId());
    }
    if (hasCount()) {
      output.b(2, getCount());
    }
    if (hasRating()) {
      // The enum is written as getNumber(); for example CR_UGC goes out as 2, and the size step
      // below uses the same number.
      output.c(3, getRating().getNumber());
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public int p() {
    int dataSize = 0;
    if (memoizedSerializedSize != -1) {
      return memoizedSerializedSize;
    }

    if (hasContentId()) {
      dataSize += CodedOutputStream
        .b(1, getContentId());
    }
    if (hasCount()) {
      dataSize += CodedOutputStream
        .e(2, getCount());
    }
    if (hasRating()) {
      dataSize += CodedOutputStream
        .f(3, getRating().getNumber());
    }
    memoizedSerializedSize = dataSize;
    return dataSize;
  }
}
