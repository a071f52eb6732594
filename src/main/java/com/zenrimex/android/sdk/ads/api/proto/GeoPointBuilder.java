/*
 * Fills one GeoPoint from setters, from another GeoPoint, or from tagged fields in a
 * CodedInputStream, then hands that same instance out through buildPartial or build. After that
 * the builder holds null, so a second build throws IllegalStateException. All four fields are
 * plain values, so each set or merged field simply overwrites the earlier one. The inherited hooks
 * b and c route to readFrom, and clone, e and f route to copy.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;

public final class GeoPointBuilder extends GeneratedMessageLite.Builder {
  /**
   * This is non-null from create until the first build or buildPartial.
   */
  private GeoPoint message;

  private GeoPointBuilder() {}

  static GeoPointBuilder create() {
	  GeoPointBuilder builder = new GeoPointBuilder();
	  builder.message = new GeoPoint();
    return builder;
  }

  public GeoPointBuilder copy() {
    return create().mergeFrom(message);
  }

  // optional .GeoPoint.CoordType coord_type = 1;
  public GeoPointBuilder setCoordType(CoordType value) {
    if (value == null) {
      throw new NullPointerException();
    }
    message.hasCoordType = true;
    message.coordType_ = value;
    return this;
  }

  // optional double latitude = 2;
  public GeoPointBuilder setLatitude(double value) {
    message.hasLatitude = true;
    message.latitude_ = value;
    return this;
  }

  // optional double longitude = 3;
  public GeoPointBuilder setLongitude(double value) {
    message.hasLongitude = true;
    message.longitude_ = value;
    return this;
  }

  // optional int32 precision = 4;
  public GeoPointBuilder setPrecision(int value) {
    message.hasPrecision = true;
    message.precision_ = value;
    return this;
  }
  
  
  /**
   * Only the flagged fields of other are copied over ours. The shared default instance is skipped
   * by identity, since none of its flags are set.
   */
  public GeoPointBuilder mergeFrom(GeoPoint other) {
    if (other == GeoPoint.getDefaultInstance()) return this;
    if (other.hasCoordType()) {
      setCoordType(other.getCoordType());
    }
    if (other.hasLatitude()) {
      setLatitude(other.getLatitude());
    }
    if (other.hasLongitude()) {
      setLongitude(other.getLongitude());
    }
    if (other.hasPrecision()) {
      setPrecision(other.getPrecision());
    }
    return this;
  }

  public GeoPointBuilder readFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    // Tags follow the protobuf wire format, the field number times eight plus the wire type. For
    // example, 8 is field 1 as a varint, 17 and 25 are fields 2 and 3 as 64-bit values, and 32 is
    // field 4 as a varint. Reading stops at 0, or when the inherited a(...) returns false for an
    // unknown tag.
    while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 8: {
        	// An unknown coordinate number, for example 7, gives null and leaves coord_type unset
        	// rather than failing.
        	CoordType value = CoordType.forNumber(input.j());
            if (value != null) {
            	setCoordType(value);
            }
          break;
        }
        case 17: {
            setLatitude(input.c());
          break;
        }
        case 25: {
            setLongitude(input.c());
          break;
        }
        case 32: {
            setPrecision(input.i());
          break;
        }
        default: {
          if (!a(input, extensionRegistry,
                                     tag)) {
          	return this;
          	
          }
          break;
        }
      }
    }
  }
  
  @Override
  public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
	  return readFrom(input, extensionRegistry);
  }

  @Override
  public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
	  return readFrom(input, extensionRegistry);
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
  
  public boolean isInitialized() {
	  return message.isInitialized();
  }
  
  /**
   * GeoPoint's isInitialized always returns true, so this behaves exactly like buildPartial; a
   * spent builder fails there.
   */
  public GeoPoint build() {
	  if (message != null && !isInitialized()) {
		  throw a(message);
	  }
	  return buildPartial();
  }
  
  public GeoPoint buildPartial() {
	  if (message == null) {
		  throw new IllegalStateException(
					"build() has already been called on this Builder.");
	  }
	    // The instance is returned without copying and the field is cleared, so later setters on
	    // this builder cannot alter the built point.
	    final GeoPoint returnMe = message;
	    message = null;
	    return returnMe;
  }
  
}
