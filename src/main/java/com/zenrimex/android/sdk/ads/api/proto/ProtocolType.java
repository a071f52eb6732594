/*
 * Lists the three protocol values a NetworkConfig can carry, each with the number used on the
 * wire; forNumber maps a number back and returns null for any other number, which callers must
 * handle.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;

public enum ProtocolType
  implements Internal.EnumLite {
  UNKNOWN_PROTOCOL_TYPE(0, 0),
  HTTP_PROTOCOL_TYPE(1, 1),
  HTTPS_PROTOCOL_TYPE(2, 2),
  ;

  public final int getNumber() { return value; }

  public static ProtocolType forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN_PROTOCOL_TYPE;
      case 1: return HTTP_PROTOCOL_TYPE;
      case 2: return HTTPS_PROTOCOL_TYPE;
      default: return null;
    }
  }

  private static Internal.EnumLiteMap<ProtocolType>
  internalValueMap =
    new ProtocolTypeMap();

  private final int index;
  private final int value;

  private ProtocolType(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
