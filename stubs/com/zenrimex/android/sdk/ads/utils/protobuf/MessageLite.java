/*
 * Stand-in, not the original runtime: the repackaged protobuf-lite runtime that the api/proto
 * messages call under short member names. Only the members they call; the wire format is
 * handed on to the served com.google.protobuf (protobuf-java).
 */
package com.zenrimex.android.sdk.ads.utils.protobuf;

import java.io.IOException;

public interface MessageLite {
    /** Serialized size. */
    int p();

    /** Writes the message to the output. */
    void a(CodedOutputStream output) throws IOException;

    interface Builder {
        /** Merges fields read from the input. */
        Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;
    }
}
