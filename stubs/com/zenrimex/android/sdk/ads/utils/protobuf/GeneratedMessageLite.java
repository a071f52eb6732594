/*
 * Stand-in, not the original runtime: the repackaged protobuf-lite runtime that the api/proto
 * messages call under short member names. Only the members they call; the wire format is
 * handed on to the served com.google.protobuf (protobuf-java).
 */
package com.zenrimex.android.sdk.ads.utils.protobuf;

import java.io.IOException;

public abstract class GeneratedMessageLite extends AbstractMessageLite {

    public abstract static class Builder extends AbstractMessageLite.Builder {
        /** Clone. */
        public abstract Builder e();

        /** Skips a field this message does not know; false at the end of a group. */
        protected boolean a(CodedInputStream input, ExtensionRegistryLite extensionRegistry, int tag) throws IOException {
            return input.skipField(tag);
        }
    }
}
