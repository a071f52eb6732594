/*
 * Maps rating constants to and from their wire numbers 0 to 3, with index and value equal for each
 * constant.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;

public enum ContentRating
    implements Internal.EnumLite {
  CR_NONE(0, 0),
  CR_EXIST(1, 1),
  CR_UGC(2, 2),
  CR_OTHER(3, 3),
  ;
  

  public final int getNumber() { return value; }

  /**
   * Returns null for any number outside 0 to 3, for example forNumber(4), so callers must check
   * the result.
   */
  public static ContentRating forNumber(int value) {
    switch (value) {
      case 0: return CR_NONE;
      case 1: return CR_EXIST;
      case 2: return CR_UGC;
      case 3: return CR_OTHER;
      default: return null;
    }
  }
  private static Internal.EnumLiteMap<ContentRating>
      internalValueMap = new Internal.EnumLiteMap<ContentRating>() {
        };
  private final int index;
  private final int value;
  private ContentRating(int index, int value) {
    this.index = index;
    this.value = value;
  }
  }
