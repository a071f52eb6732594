/*
 * Represents a width and height pair as a protocol-buffer-lite message with a one-shot Builder.
 * Each int has a has-flag, and a(CodedOutputStream) writes and p() sizes only flagged fields, with
 * p() caching its result in memoizedSize. The Builder changes a private Dimensions in place
 * through setWidth, setHeight, mergeFrom or mergeFromStream. buildPartial then hands that instance
 * out and drops its own reference.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;

public final class Dimensions extends GeneratedMessageLite {
    /**
     * Shared default built without initFields. Since initFields is empty here, it matches a
     * normally constructed message, and mergeFrom recognizes it by identity.
     */
    private static final Dimensions defaultInstance = new Dimensions( true);
    /**
     * Zero is also the value returned when unset; hasWidth and hasHeight are the only way to tell
     * an explicit 0 from an absent value.
     */
    int width = 0;
    int height = 0;
    /**
     * -1 marks the size as not yet computed; p() stores the real total on its first call.
     */
    private int memoizedSize = -1;
    boolean hasWidth;
    boolean hasHeight;

    public static Builder newBuilderFrom( Dimensions prototype) {
        return newBuilder().mergeFrom( prototype);
    }

    public static Dimensions getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    private void initFields() {

    }

    Dimensions() {
        initFields();
    }

    private Dimensions( boolean noInit) {
    }

    @Override
    public void a( CodedOutputStream output) throws IOException {
        // p() runs before writing so the size is cached first.
        this.p();
        // Width goes out as field 1 and height as field 2, each only when flagged; a flagged 0 is
        // still written.
        if( this.hasWidth()) {
            output.b( 1, this.getWidth());
        }

        if( this.hasHeight()) {
            output.b( 2, this.getHeight());
        }

    }

    public boolean hasWidth() {
        return this.hasWidth;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean hasHeight() {
        return this.hasHeight;
    }

    public int getHeight() {
        return this.height;
    }

    public final boolean isInitialized() {
        return true;
    }

    // Serialized size, computed once and cached.
    @Override
    public int p() {
        int size = this.memoizedSize;
        // Example: with only width set, the total is CodedOutputStream.e(1, width); an instance
        // with no flags reports 0.
        if( size == -1) {
            size = 0;
            if( this.hasWidth()) {
                size += CodedOutputStream.e( 1, this.getWidth());
            }

            if( this.hasHeight()) {
                size += CodedOutputStream.e( 2, this.getHeight());
            }

            this.memoizedSize = size;
        }

        return size;
    }

    static {
        AdProtos.init();
        defaultInstance.initFields();
    }

    public static final class Builder extends GeneratedMessageLite.Builder {
        /**
         * Holds the message under construction until buildPartial, then null; setters write into
         * it directly.
         */
        private Dimensions result;

        private Builder() {
        }

        static Dimensions.Builder create() {
            Dimensions.Builder builder = new Dimensions.Builder();
            builder.result = new Dimensions();
            return builder;
        }

        public Dimensions.Builder cloneBuilder() {
            return create().mergeFrom( this.result);
        }

        /**
         * Takes any int with no range check, including negative values, and marks width present.
         */
        public Dimensions.Builder setWidth( int value) {
            this.result.hasWidth = true;
            this.result.width = value;
            return this;
        }

        public Dimensions.Builder mergeFrom( Dimensions other) {
            // Flagged fields of other overwrite this builder's values, unflagged fields leave them
            // as they are, and the default instance is skipped outright.
            if( other != Dimensions.getDefaultInstance()) {
                if( other.hasWidth()) {
                    this.setWidth( other.getWidth());
                }

                if( other.hasHeight()) {
                    this.setHeight( other.getHeight());
                }
            }

            return this;
        }

        public Dimensions.Builder mergeFromStream( CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {

            while( true) {
                // Tag 8 is field 1 and tag 16 is field 2, both varints (field * 8 + wire type 0).
                // Every other tag except 0 goes to the inherited this.a(...), and reading stops
                // when it returns false.
                int tag = input.a();
                switch( tag) {
                    case 0:
                        break;
                    case 8:
                        this.setWidth( input.i());
                        continue;
                    case 16:
                        this.setHeight( input.i());
                        continue;
                    default:
                        if( !this.a( input, extensionRegistry, tag)) {
                            break;
                        }
                        continue;
                }

                // end of the message reached
                return this;
            }
        }

        public Dimensions.Builder setHeight( int value) {
            this.result.hasHeight = true;
            this.result.height = value;
            return this;
        }

        @Override
        public AbstractMessageLite.Builder b( CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return this.mergeFromStream( input, extensionRegistry);
        }

        public boolean isInitialized() {
            return this.result.isInitialized();
        }

        public Dimensions build() {
            // isInitialized always returns true, so this always ends in buildPartial.
            if( this.result != null && !this.isInitialized()) {
                throw a( (MessageLite) this.result);
            } else {
                return this.buildPartial();
            }
        }

        @Override
        public MessageLite.Builder c( CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return this.mergeFromStream( input, extensionRegistry);
        }

        @Override
        public Object clone() {
            return this.cloneBuilder();
        }

        public Dimensions buildPartial() {
            // A second build on the same builder finds result null and throws
            // IllegalStateException.
            if( this.result == null) {
                throw new IllegalStateException( "build() has already been called on this Builder.");
            } else {
                Dimensions built = this.result;
                this.result = null;
                return built;
            }
        }

        @Override
        public GeneratedMessageLite.Builder e() {
            return this.cloneBuilder();
        }

        @Override
        public AbstractMessageLite.Builder f() {
            return this.cloneBuilder();
        }
    }
}
