/*
 * Builds a NetworkConfig by writing straight into one mutable instance that it hands over on build
 * or buildPartial, after which the builder holds nothing and is spent. Fields arrive three ways:
 * setters overwrite, mergeFrom(NetworkConfig) copies every present field of another message, and
 * mergeFrom(CodedInputStream, ...) reads protobuf tags until tag 0. Sub-message fields merge with
 * an existing value instead of replacing it, while the string, the boolean and the enum are
 * overwritten. The one-letter overrides all route to copy or to the stream mergeFrom.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Ad;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Ad.AdBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Creative.CreativeBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Info.InfoBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Creative;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Info;
import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;

public final class NetworkConfigBuilder
    extends GeneratedMessageLite.Builder {

  /**
   * The message under construction; it is null once build or buildPartial has run, so any later
   * setter fails with a NullPointerException on this field.
   */
  private NetworkConfig message;

  private NetworkConfigBuilder() {}

  static NetworkConfigBuilder create() {
    NetworkConfigBuilder builder = new NetworkConfigBuilder();
    builder.message = new NetworkConfig();
    return builder;
  }

    /**
     * Strings and sub-messages of the result are the same objects as in the source, because on a
     * fresh builder each merge call finds the field unset and assigns the value directly.
     */
    public NetworkConfigBuilder copy() {
      return create().mergeFrom(message);
    }

    public NetworkConfigBuilder mergeFrom(NetworkConfig other) {
      // This is an identity check, not equality: an empty message made any other way still walks
      // every has-flag and finds none set.
      if (other == NetworkConfig.getDefaultInstance()) return this;
      // Scalars present in other overwrite this builder's values, while sub-messages go through
      // the merge methods; e.g. a url of "a" merged with other's url "b" ends as "b".
      if (other.hasUrl()) {
        setUrl(other.getUrl());
      }
      if (other.hasProxy()) {
        mergeProxy(other.getProxy());
      }
      if (other.hasPort()) {
        mergePort(other.getPort());
      }
      if (other.hasTimeout()) {
        mergeTimeout(other.getTimeout());
      }
      if (other.hasRetry()) {
        mergeRetry(other.getRetry());
      }
      if (other.hasDelay()) {
        mergeDelay(other.getDelay());
      }
      if (other.hasHost()) {
        mergeHost(other.getHost());
      }
      if (other.hasSecure()) {
        setSecure(other.getSecure());
      }
      if (other.hasProtocol()) {
        setProtocol(other.getProtocol());
      }
      return this;
    }

    /**
     * Returns at tag 0 or when the unknown-field branch stops; fields apply in input order, so for
     * a scalar such as url the last occurrence wins.
     */
    public NetworkConfigBuilder mergeFrom(
        CodedInputStream compiledCodedInput,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      while (true) {
        // Case keys are protobuf tags, field number times 8 plus wire type, matching the numbers a
        // writes: 10 is field 1 length-delimited, 18 is field 2, 64 is field 8 as a varint and 72
        // is field 9 as a varint.
        int tag = compiledCodedInput.a();
        switch (tag) {
          // Tag 0 marks the end of the input.
          case 0:
            return this; 
          default:
          {
            // Unknown field: skip it, or stop when it ends the group.
            if (!a(compiledCodedInput, extensionRegistry, tag)) {
              return this;
            }
            break;
          }
          case 10:
          {
            setUrl(compiledCodedInput.g());
            break;
          }
          case 18:
          {
            // Seeding the sub-builder from the current proxy makes a repeated field 2 in the input
            // merge into the earlier value rather than replace it; the other sub-message cases
            // follow the same pattern.
            MetricsBuilder subBuilder = Metrics.newBuilder();
            if (hasProxy()) {
              subBuilder.mergeMetrics(getProxy());
            }
            compiledCodedInput.a(subBuilder, extensionRegistry);
            setProxy(subBuilder.buildPartial());
            break;
          }
          case 26:
          {
            InfoBuilder subBuilder = Info.newBuilder();
            if (hasPort()) {
              subBuilder.combineWith(getPort());
            }
            compiledCodedInput.a(subBuilder, extensionRegistry);
            setPort(subBuilder.buildMessage());
            break;
          }
          case 34:
          {
            DeviceInfoBuilder subBuilder = DeviceInfo.newBuilder();
            if (hasTimeout()) {
              subBuilder.mergeFrom(getTimeout());
            }
            compiledCodedInput.a(subBuilder, extensionRegistry);
            setTimeout(subBuilder.buildPartial());
            break;
          }
          case 42:
          {
            NetworkInfo.Builder subBuilder = NetworkInfo.newBuilder();
            if (hasRetry()) {
              subBuilder.mergeFrom(getRetry());
            }
            compiledCodedInput.a(subBuilder, extensionRegistry);
            setRetry(subBuilder.buildPartial());
            break;
          }
          case 50:
          {
            GeoPointBuilder subBuilder = GeoPoint.newBuilder();
            if (hasDelay()) {
              subBuilder.mergeFrom(getDelay());
            }
            compiledCodedInput.a(subBuilder, extensionRegistry);
            setDelay(subBuilder.buildPartial());
            break;
          }
          case 58:
          {
            CreativeBuilder subBuilder = Creative.newBuilder();
            if (hasHost()) {
              subBuilder.combineWith(getHost());
            }
            compiledCodedInput.a(subBuilder, extensionRegistry);
            setHost(subBuilder.buildMessage());
            break;
          }
          case 64:
          {
            setSecure(compiledCodedInput.f());
            break;
          }
          case 72:
          {
            // A number outside 0 to 2 gives null from forNumber and is dropped, leaving the
            // protocol field and its has-flag as they were.
            int rawValue = compiledCodedInput.j();
            ProtocolType value = ProtocolType.forNumber(rawValue);
            if (value != null) {
              setProtocol(value);
            }
            break;
          }
        }
      }
    }

    public boolean isInitialized() {
      return message.isInitialized();
    }

    public NetworkConfig build() {
      // The null test comes first because isInitialized reads message and would throw a
      // NullPointerException on a spent builder; a spent builder instead reaches buildPartial's
      // IllegalStateException.
      if (message != null && !isInitialized()) {
        throw a(message);
      }
      return buildPartial();
    }

    /**
     * Hands over the message without any check and clears the reference, so a second call throws
     * IllegalStateException.
     */
    public NetworkConfig buildPartial() {
      if (message == null) {
        throw new IllegalStateException(
          "build() has already been called on this Builder.");
      }
      NetworkConfig returnMe = message;
      message = null;
      return returnMe;
    }

    /**
     * Null is rejected here so that the has-flag and the value never disagree; the other object
     * setters below keep the same rule.
     */
    public NetworkConfigBuilder setUrl(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasUrl = true;
      message.url = value;
      return this;
    }

    public boolean hasProxy() {
      return message.hasProxy();
    }

    public Metrics getProxy() {
      return message.getProxy();
    }

    public NetworkConfigBuilder setProxy(MetricsBuilder builderForValue) {
      message.hasProxy = true;
      message.proxy = builderForValue.buildChecked();
      return this;
    }

    public NetworkConfigBuilder setProxy(Metrics value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasProxy = true;
      message.proxy = value;
      return this;
    }

    public NetworkConfigBuilder mergeProxy(Metrics value) {
      // Merges only when a non-default proxy is already present; e.g. with no proxy yet, or only
      // the default instance, value is stored as is, otherwise a new Metrics is built from the old
      // one with value merged into it.
      if (message.hasProxy() &&
          message.proxy !=
          Metrics.getDefaultInstance()) {
        message.proxy =
          Metrics.newBuilderFrom(
            message.proxy).mergeMetrics(value).buildPartial();
      } else {
        message.proxy = value;
      }
      message.hasProxy = true;
      return this;
    }

    public boolean hasPort() {
      return message.hasPort();
    }

    public Info getPort() {
      return message.getPort();
    }

    public NetworkConfigBuilder setPort(InfoBuilder builderForValue) {
      message.hasPort = true;
      message.port = builderForValue.buildChecked();
      return this;
    }

    public NetworkConfigBuilder setPort(Info value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasPort = true;
      message.port = value;
      return this;
    }

    /**
     * Same rule as mergeProxy, with Info's combineWith doing the field merge.
     */
    public NetworkConfigBuilder mergePort(Info value) {
      if (message.hasPort() &&
          message.port !=
          Info.getDefaultInstance()) {
        message.port =
          Info.newBuilder(
            message.port).combineWith(value).buildMessage();
      } else {
        message.port = value;
      }
      message.hasPort = true;
      return this;
    }

    public boolean hasTimeout() {
      return message.hasTimeout();
    }

    public DeviceInfo getTimeout() {
      return message.getTimeout();
    }

    public NetworkConfigBuilder setTimeout(DeviceInfoBuilder builderForValue) {
      message.hasTimeout = true;
      message.timeout = builderForValue.build();
      return this;
    }

    public NetworkConfigBuilder setTimeout(DeviceInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasTimeout = true;
      message.timeout = value;
      return this;
    }

    /**
     * Same merge rule as mergeProxy, going through DeviceInfo.newBuilderFrom and mergeFrom.
     */
    public NetworkConfigBuilder mergeTimeout(DeviceInfo value) {
      if (message.hasTimeout() &&
          message.timeout !=
          DeviceInfo.getDefaultInstance()) {
        message.timeout =
          DeviceInfo.newBuilderFrom(
            message.timeout).mergeFrom(value).buildPartial();
      } else {
        message.timeout = value;
      }
      message.hasTimeout = true;
      return this;
    }

    public boolean hasRetry() {
      return message.hasRetry();
    }

    public NetworkInfo getRetry() {
      return message.getRetry();
    }

    public NetworkConfigBuilder setRetry(NetworkInfo.Builder builderForValue) {
      message.hasRetry = true;
      message.retry = builderForValue.build();
      return this;
    }

    public NetworkConfigBuilder setRetry(NetworkInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasRetry = true;
      message.retry = value;
      return this;
    }

    /**
     * Same merge rule as mergeProxy, applied to NetworkInfo.
     */
    public NetworkConfigBuilder mergeRetry(NetworkInfo value) {
      if (message.hasRetry() &&
          message.retry !=
          NetworkInfo.getDefaultInstance()) {
        message.retry =
          NetworkInfo.newBuilderFrom(
            message.retry).mergeFrom(value).buildPartial();
      } else {
        message.retry = value;
      }
      message.hasRetry = true;
      return this;
    }

    public boolean hasDelay() {
      return message.hasDelay();
    }

    public GeoPoint getDelay() {
      return message.getDelay();
    }

    public NetworkConfigBuilder setDelay(GeoPointBuilder builderForValue) {
      message.hasDelay = true;
      message.delay = builderForValue.build();
      return this;
    }

    public NetworkConfigBuilder setDelay(GeoPoint value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasDelay = true;
      message.delay = value;
      return this;
    }

    /**
     * Same merge rule as mergeProxy, applied to GeoPoint.
     */
    public NetworkConfigBuilder mergeDelay(GeoPoint value) {
      if (message.hasDelay() &&
          message.delay !=
          GeoPoint.getDefaultInstance()) {
        message.delay =
          GeoPoint.newBuilderFrom(
            message.delay).mergeFrom(value).buildPartial();
      } else {
        message.delay = value;
      }
      message.hasDelay = true;
      return this;
    }

    public boolean hasHost() {
      return message.hasHost();
    }

    public Creative getHost() {
      return message.getHost();
    }

    public NetworkConfigBuilder setHost(CreativeBuilder builderForValue) {
      message.hasHost = true;
      message.host = builderForValue.buildChecked();
      return this;
    }

    public NetworkConfigBuilder setHost(Creative value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasHost = true;
      message.host = value;
      return this;
    }

    /**
     * Same merge rule as mergePort, using Creative's combineWith.
     */
    public NetworkConfigBuilder mergeHost(Creative value) {
      if (message.hasHost() &&
          message.host !=
          Creative.getDefaultInstance()) {
        message.host =
          Creative.newBuilder(
            message.host).combineWith(value).buildMessage();
      } else {
        message.host = value;
      }
      message.hasHost = true;
      return this;
    }

    /**
     * Setting false still marks the field present, so a writes field 8 even though false is the
     * default value.
     */
    public NetworkConfigBuilder setSecure(boolean value) {
      message.hasSecure = true;
      message.secure = value;
      return this;
    }

    /**
     * Accepts any of the three constants, UNKNOWN_PROTOCOL_TYPE included.
     */
    public NetworkConfigBuilder setProtocol(ProtocolType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasProtocol = true;
      message.protocol = value;
      return this;
    }
  /**
   * e and f both return copy, as clone does, so each yields a new builder with its own message
   * instance.
   */
  @Override
  public GeneratedMessageLite.Builder e() {
    return copy();
  }

  /**
   * b and c both delegate to the stream mergeFrom and return this builder.
   */
  @Override
  public MessageLite.Builder c(
      CodedInputStream compiledCodedInput,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return mergeFrom(
      compiledCodedInput, extensionRegistry);
  }

  @Override
  public AbstractMessageLite.Builder b(
      CodedInputStream compiledCodedInput,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return mergeFrom(
      compiledCodedInput, extensionRegistry);
  }

  @Override
  public AbstractMessageLite.Builder f() {
    return copy();
  }

  @Override
  public Object clone() {
    return copy();
  }
}
