/*
 * Stand-in, not the original runtime: the repackaged protobuf-lite runtime that the api/proto
 * messages call under short member names. Only the members they call; the wire format is
 * handed on to the served com.google.protobuf (protobuf-java).
 */
package com.zenrimex.android.sdk.ads.utils.protobuf;

public final class Internal {
    /** An enum of a message; the enums name their number getters themselves. */
    public interface EnumLite {
    }

    /** Maps numbers to enum values; the messages' maps add nothing to it. */
    public interface EnumLiteMap<T extends EnumLite> {
    }

    /** The default value of a bytes field, from its text. */
    public static ByteString a(String bytes) {
        return ByteString.copyFromUtf8(bytes);
    }
}
