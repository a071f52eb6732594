/*
 * Holds one protobuf message with nine optional fields, each paired with a has-flag that alone
 * decides whether the field counts as present. NetworkConfigBuilder fills the package-private
 * fields directly, and callers then read them through the getters. p computes and caches the
 * encoded size, and a writes each present field under field numbers 1 to 9, calling p first. A
 * shared default instance, built in the static block, stands for an empty message.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Ad;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Ad.AdBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Creative.CreativeBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Info.InfoBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Creative;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Info;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class NetworkConfig
    extends GeneratedMessageLite {

  /**
   * Built once in the static block; NetworkConfigBuilder.mergeFrom compares against it by identity
   * to skip merging an empty message.
   */
  private static final NetworkConfig defaultInstance;

  public boolean hasUrl() {
      return this.hasUrl;
    }

    public String getUrl() {
      return this.url;
    }

    public boolean hasProxy() {
      return this.hasProxy;
    }

    public Metrics getProxy() {
      return this.proxy;
    }

    public boolean hasPort() {
      return this.hasPort;
    }

    public Info getPort() {
      return this.port;
    }

    public boolean hasTimeout() {
      return this.hasTimeout;
    }

    public DeviceInfo getTimeout() {
      return this.timeout;
    }

    public boolean hasRetry() {
      return this.hasRetry;
    }

    public NetworkInfo getRetry() {
      return this.retry;
    }

    public boolean hasDelay() {
      return this.hasDelay;
    }

    public GeoPoint getDelay() {
      return this.delay;
    }

    public boolean hasHost() {
      return this.hasHost;
    }

    public Creative getHost() {
      return this.host;
    }

    public boolean hasSecure() {
      return this.hasSecure;
    }

    public boolean getSecure() {
      return this.secure;
    }

    public boolean hasProtocol() {
      return this.hasProtocol;
    }

    /**
     * When hasProtocol is false this still returns HTTP_PROTOCOL_TYPE, the value initFields sets,
     * not UNKNOWN_PROTOCOL_TYPE; check hasProtocol to tell an unset field from an explicit HTTP.
     */
    public ProtocolType getProtocol() {
      return this.protocol;
    }

  public static NetworkConfig getDefaultInstance() {
    return defaultInstance;
  }

  public static NetworkConfigBuilder newBuilder() {
    return NetworkConfigBuilder.create();
  }

    /**
     * Replaces the null sub-message references with each type's default instance, so an instance
     * made by the no-argument constructor returns default instances rather than null for unset
     * fields.
     */
    private void initFields() {
      this.proxy = Metrics.getDefaultInstance();
      this.port = Info.getDefaultInstance();
      this.timeout = DeviceInfo.getDefaultInstance();
      this.retry = NetworkInfo.getDefaultInstance();
      this.delay = GeoPoint.getDefaultInstance();
      this.host = Creative.getDefaultInstance();
      this.protocol = ProtocolType.HTTP_PROTOCOL_TYPE;
    }

    @Override
    public void a(CodedOutputStream compiledCodedOutput)
            throws IOException {
      // Called first so the size cache is filled before any field is written.
      p();
      if (hasUrl()) {
        compiledCodedOutput.a(1, getUrl());
      }
      if (hasProxy()) {
        compiledCodedOutput.a(2, getProxy());
      }
      if (hasPort()) {
        compiledCodedOutput.a(3, getPort());
      }
      if (hasTimeout()) {
        compiledCodedOutput.a(4, getTimeout());
      }
      if (hasRetry()) {
        compiledCodedOutput.a(5, getRetry());
      }
      if (hasDelay()) {
        compiledCodedOutput.a(6, getDelay());
      }
      if (hasHost()) {
        compiledCodedOutput.a(7, getHost());
      }
      if (hasSecure()) {
        compiledCodedOutput.a(8, getSecure());
      }
      if (hasProtocol()) {
        // The enum goes out as its number, e.g. HTTPS_PROTOCOL_TYPE as 2, so a reader must map it
        // back with ProtocolType.forNumber.
        compiledCodedOutput.c(9, getProtocol().getNumber());
      }
    }

    NetworkConfig() {
      initFields();
    }

    /**
     * Leaves the sub-message fields null; only the static block uses it, and that block calls
     * initFields only after AdProtos.init() has run.
     */
    private NetworkConfig(boolean noInit) {
    }

    static {

      defaultInstance = new NetworkConfig(true);
      AdProtos.init();

      defaultInstance.initFields();
    }

    /**
     * Each has-flag is separate from its value: url stays "" when unset, while a url explicitly
     * set to "" is still written because hasUrl is true.
     */
    boolean hasUrl;
    String url = "";
    boolean hasProxy;
    Metrics proxy;
    boolean hasPort;
    Info port;
    boolean hasTimeout;
    DeviceInfo timeout;
    boolean hasRetry;
    NetworkInfo retry;
    boolean hasDelay;
    GeoPoint delay;
    boolean hasHost;
    Creative host;
    boolean hasSecure;
    boolean secure = false;
    boolean hasProtocol;
    ProtocolType protocol;

    public final boolean isInitialized() {
      return true;
    }

    /**
     * -1 means not yet computed; nothing resets the cache, so the fields must not change after the
     * first p call.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int p() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (hasUrl()) {
        size += CodedOutputStream.b(
          1,
          getUrl());
      }
      if (hasProxy()) {
        size += CodedOutputStream.b(
          2, getProxy());
      }
      if (hasPort()) {
        size += CodedOutputStream.b(
          3, getPort());
      }
      if (hasTimeout()) {
        size += CodedOutputStream.b(
          4, getTimeout());
      }
      if (hasRetry()) {
        size += CodedOutputStream.b(
          5, getRetry());
      }
      if (hasDelay()) {
        size += CodedOutputStream.b(
          6, getDelay());
      }
      if (hasHost()) {
        size += CodedOutputStream.b(
          7, getHost());
      }
      if (hasSecure()) {
        size += CodedOutputStream.b(
          8, getSecure());
      }
      if (hasProtocol()) {
        size += CodedOutputStream.f(9,
          getProtocol().getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }
}
