/*
 * Builds Size messages by setting width and height, together with their flags, directly on one
 * private Size. mergeFrom copies whichever fields another Size has set. mergeFromStream reads tags
 * 8 and 16, which are fields 1 and 2 as varints, from a CodedInputStream. build() returns the
 * object and clears the builder. AdMaterialBuilder uses this class both to merge styles and to
 * read a nested style message.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;

public final  class SizeBuilder extends GeneratedMessageLite.Builder {
  private Size size;
  
  private SizeBuilder() {}

  static SizeBuilder create() {
    SizeBuilder builder = new SizeBuilder();
    builder.size = new Size();
    return builder;
  }

  /**
   * Creates an independent builder holding the same present fields as this one.
   */
  public SizeBuilder copy() {
    return create().mergeFrom(size);
  }

  public SizeBuilder setWidth(int value) {
    size.hasWidth = true;
    size.width = value;
    return this;
  }

  /**
   * Only fields set in other overwrite this builder's values; for example, this with width 10
   * merged with other holding only height 20 gives a width of 10 and a height of 20.
   */
  public SizeBuilder mergeFrom(Size other) {
    if (other == Size.getDefaultInstance()) {
		  return this;
	  }
	  if (other.hasWidth()) {
	    setWidth(other.getWidth());
	  }
	  if (other.hasHeight()) {
	    setHeight(other.getHeight());
	  }
	  return this;
  }

  /**
   * Reads until tag 0 or a false result from the inherited a(...); a later width or height entry
   * overwrites an earlier one.
   */
  public SizeBuilder mergeFromStream(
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
        case 8: {
          setWidth(input.i());
          break;
        }
        case 16: {
          setHeight(input.i());
          break;
        }
      }
    }
  }

  public SizeBuilder setHeight(int value) {
    size.hasHeight = true;
    size.height = value;
    return this;
  }

  /**
   * Clearing size means a second build() throws IllegalStateException and any later setter throws
   * NullPointerException.
   */
  public Size build() {
    if (size == null) {
      throw new IllegalStateException(
        "build() has already been called on this Builder.");
    }
    
    Size returnMe = size;
    size = null;
    return returnMe;
  }

  // Library hooks for stream merging and cloning
  @Override
  public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  @Override
  public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return mergeFromStream(input, extensionRegistry);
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
