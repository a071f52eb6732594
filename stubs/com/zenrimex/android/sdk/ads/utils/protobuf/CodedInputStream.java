/*
 * Stand-in, not the original runtime: the repackaged protobuf-lite runtime that the api/proto
 * messages call under short member names. Only the members they call; the wire format is
 * handed on to the served com.google.protobuf (protobuf-java).
 */
package com.zenrimex.android.sdk.ads.utils.protobuf;

import java.io.IOException;
import java.io.InputStream;

public final class CodedInputStream {
    private final com.google.protobuf.CodedInputStream in;

    private CodedInputStream(com.google.protobuf.CodedInputStream in) {
        this.in = in;
    }

    public static CodedInputStream newInstance(InputStream input) {
        return new CodedInputStream(com.google.protobuf.CodedInputStream.newInstance(input));
    }

    /** Next tag, 0 at the end. */
    public int a() throws IOException {
        return in.readTag();
    }

    public void checkLastTagWas(int tag) throws InvalidProtocolBufferException {
        try {
            in.checkLastTagWas(tag);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    boolean skipField(int tag) throws IOException {
        return in.skipField(tag);
    }

    /** Reads a nested message into the builder. */
    public void a(MessageLite.Builder builder, ExtensionRegistryLite extensionRegistry) throws IOException {
        int length = in.readRawVarint32();
        int oldLimit = in.pushLimit(length);
        builder.c(this, extensionRegistry);
        checkLastTagWas(0);
        in.popLimit(oldLimit);
    }

    /** double */
    public double c() throws IOException {
        return in.readDouble();
    }

    /** int64 */
    public long d() throws IOException {
        return in.readInt64();
    }

    /** int32 */
    public int e() throws IOException {
        return in.readInt32();
    }

    /** bool */
    public boolean f() throws IOException {
        return in.readBool();
    }

    /** string */
    public String g() throws IOException {
        return in.readString();
    }

    /** bytes */
    public ByteString h() throws IOException {
        return new ByteString(in.readBytes());
    }

    /** int32 */
    public int i() throws IOException {
        return in.readInt32();
    }

    /** enum */
    public int j() throws IOException {
        return in.readEnum();
    }
}
