/*
 * Stand-in, not the original runtime: the repackaged protobuf-lite runtime that the api/proto
 * messages call under short member names. Only the members they call; the wire format is
 * handed on to the served com.google.protobuf (protobuf-java).
 */
package com.zenrimex.android.sdk.ads.utils.protobuf;

public final class ByteString {
    /** The empty byte string. */
    public static final ByteString a = new ByteString(com.google.protobuf.ByteString.EMPTY);

    final com.google.protobuf.ByteString bytes;

    ByteString(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(com.google.protobuf.ByteString.copyFromUtf8(text));
    }

    public String toStringUtf8() {
        return bytes.toStringUtf8();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && bytes.equals(((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
