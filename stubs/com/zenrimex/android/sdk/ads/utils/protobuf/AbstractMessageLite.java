/*
 * Stand-in, not the original runtime: the repackaged protobuf-lite runtime that the api/proto
 * messages call under short member names. Only the members they call; the wire format is
 * handed on to the served com.google.protobuf (protobuf-java).
 */
package com.zenrimex.android.sdk.ads.utils.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractMessageLite implements MessageLite {

    /** The message as bytes (toByteArray). */
    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(p());
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            a(output);
            output.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException.", e);
        }
    }

    public abstract static class Builder implements MessageLite.Builder {
        /** Merges fields read from the input. */
        public abstract Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;

        /** Clone. */
        public abstract Builder f();

        /** Merges a whole stream into this builder. */
        public Builder a(InputStream input) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(input);
            b(in, ExtensionRegistryLite.getEmptyRegistry());
            in.checkLastTagWas(0);
            return this;
        }

        /** The exception for a message missing required fields. */
        protected static UninitializedMessageException a(MessageLite message) {
            return new UninitializedMessageException(message);
        }
    }
}
