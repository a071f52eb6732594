/*
 * Stand-in, not the original runtime: the repackaged protobuf-lite runtime that the api/proto
 * messages call under short member names. Only the members they call; the wire format is
 * handed on to the served com.google.protobuf (protobuf-java).
 */
package com.zenrimex.android.sdk.ads.utils.protobuf;

import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.OutputStream;

public final class CodedOutputStream {
    private final com.google.protobuf.CodedOutputStream out;

    private CodedOutputStream(com.google.protobuf.CodedOutputStream out) {
        this.out = out;
    }

    public static CodedOutputStream newInstance(OutputStream output) {
        return new CodedOutputStream(com.google.protobuf.CodedOutputStream.newInstance(output));
    }

    public void flush() throws IOException {
        out.flush();
    }

    // writers

    public void a(int field, String value) throws IOException {
        out.writeString(field, value);
    }

    public void a(int field, ByteString value) throws IOException {
        out.writeBytes(field, value.bytes);
    }

    public void a(int field, MessageLite value) throws IOException {
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(value.p());
        value.a(this);
    }

    public void a(int field, double value) throws IOException {
        out.writeDouble(field, value);
    }

    public void a(int field, long value) throws IOException {
        out.writeInt64(field, value);
    }

    public void a(int field, boolean value) throws IOException {
        out.writeBool(field, value);
    }

    /** int32 field. */
    public void b(int field, int value) throws IOException {
        out.writeInt32(field, value);
    }

    /** enum field. */
    public void c(int field, int value) throws IOException {
        out.writeEnum(field, value);
    }

    // sizes

    public static int b(int field, String value) {
        return com.google.protobuf.CodedOutputStream.computeStringSize(field, value);
    }

    public static int b(int field, ByteString value) {
        return com.google.protobuf.CodedOutputStream.computeBytesSize(field, value.bytes);
    }

    public static int b(int field, MessageLite value) {
        int size = value.p();
        return com.google.protobuf.CodedOutputStream.computeTagSize(field)
                + com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    public static int b(int field, double value) {
        return com.google.protobuf.CodedOutputStream.computeDoubleSize(field, value);
    }

    public static int b(int field, long value) {
        return com.google.protobuf.CodedOutputStream.computeInt64Size(field, value);
    }

    public static int b(int field, boolean value) {
        return com.google.protobuf.CodedOutputStream.computeBoolSize(field, value);
    }

    /** Size of a string without its tag. */
    public static int b(String value) {
        return com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(value);
    }

    /** Size of bytes without their tag. */
    public static int b(ByteString value) {
        return com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(value.bytes);
    }

    /** int32 field size. */
    public static int e(int field, int value) {
        return com.google.protobuf.CodedOutputStream.computeInt32Size(field, value);
    }

    /** enum field size. */
    public static int f(int field, int value) {
        return com.google.protobuf.CodedOutputStream.computeEnumSize(field, value);
    }
}
