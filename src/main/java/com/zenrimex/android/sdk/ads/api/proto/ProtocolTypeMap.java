package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;

// Value map instance held by ProtocolType.
final class ProtocolTypeMap
  implements Internal.EnumLiteMap<ProtocolType> {
}
