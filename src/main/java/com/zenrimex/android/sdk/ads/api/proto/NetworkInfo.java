/*
 * Holds a network description as a protocol-buffer-lite message with a one-shot Builder: carrier,
 * connection type, operator, SSID and a repeated list of AppInfo2 entries. Each singular field
 * pairs a value with a has-flag, and only flagged fields plus every list entry are written by
 * a(CodedOutputStream) and counted by p(), which caches its total in memoizedSize. The Builder
 * changes one private NetworkInfo in place, through setters, mergeFrom(NetworkInfo) or
 * mergeFromStream, which maps wire tags to fields. buildPartial then hands that instance out and
 * empties the builder. The two nested enums translate between constants and their wire numbers in
 * both directions.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.Internal;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkInfo extends GeneratedMessageLite {
    /**
     * Shared empty instance built through the no-init constructor. Its field initializers still
     * give empty strings, the empty apps list and a size of -1, but connectionType and operator
     * stay null until the static block calls initFields. mergeFrom compares against it by identity
     * and treats it as having nothing to merge.
     */
    private static final NetworkInfo defaultInstance = new NetworkInfo( true);
    String carrier = "";
    /**
     * Reads as CONNECTION_UNKNOWN on a normally constructed message even when never set; only
     * hasConnectionType tells an explicit value apart from that default.
     */
    ConnectionType connectionType;
    OperatorType operator;
    String ssid = "";
    /**
     * Starts as the shared immutable empty list. Builders replace it with an ArrayList before the
     * first add, and buildPartial wraps any filled list as unmodifiable.
     */
    List<AppInfo2> apps = Collections.emptyList();
    /**
     * -1 means the size has not been computed yet; p() overwrites it on its first call and nothing
     * here resets it.
     */
    private int memoizedSize = -1;
    /**
     * Has-flags are set only by the Builder's setters, so a field counts as present exactly when a
     * setter ran for it, even if the value equals the default.
     */
    boolean hasCarrier;
    boolean hasConnectionType;
    boolean hasOperator;
    boolean hasSsid;

    /**
     * Starts a fresh builder and copies every flagged field and all apps of prototype into it;
     * passing the default instance yields an empty builder.
     */
    public static Builder newBuilderFrom( NetworkInfo prototype) {
        return newBuilder().mergeFrom( prototype);
    }

    public static NetworkInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    /**
     * Only the two enum fields need defaults here; the strings and the list already get theirs
     * from field initializers.
     */
    private void initFields() {
        this.connectionType = ConnectionType.CONNECTION_UNKNOWN;
        this.operator = OperatorType.UNKNOWN_OPERATOR;
    }

    NetworkInfo() {
        initFields();
    }

    private NetworkInfo( boolean noInit) {
    }

    @Override
    public void a( CodedOutputStream output) throws IOException {
        // p() runs first so this message's size is computed and cached before any field is
        // written.
        this.p();
        // Fields go out in field-number order 1 to 5, and a field is skipped entirely when its
        // has-flag is false; an empty carrier that was explicitly set is still written.
        if( this.hasCarrier()) {
            output.a( 1, this.getCarrier());
        }

        if( this.hasConnectionType()) {
            // Enums are written as their wire number, not their position, so WIFI goes out as 100.
            output.c( 2, this.getConnectionType().getNumber());
        }

        if( this.hasOperator()) {
            output.c( 3, this.getOperator().getNumber());
        }

        if( this.hasSsid()) {
            output.a( 4, this.getSsid());
        }

        // Each app is written as its own field-5 entry, in list order; an empty list writes
        // nothing.
        for( AppInfo2 app : this.getAppsList()) {
            output.a( 5, app);
        }

    }

    public boolean hasCarrier() {
        return this.hasCarrier;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public boolean hasConnectionType() {
        return this.hasConnectionType;
    }

    public ConnectionType getConnectionType() {
        return this.connectionType;
    }

    public boolean hasOperator() {
        return this.hasOperator;
    }

    public OperatorType getOperator() {
        return this.operator;
    }

    public boolean hasSsid() {
        return this.hasSsid;
    }

    public String getSsid() {
        return this.ssid;
    }

    /**
     * On a built message this list can't be modified, since it is either the shared empty list or
     * an unmodifiable wrapper from buildPartial.
     */
    public List<AppInfo2> getAppsList() {
        return this.apps;
    }

    /**
     * No field is required, so this always returns true and build never rejects a message.
     */
    public final boolean isInitialized() {
        return true;
    }

    // Serialized size, computed once and cached.
    @Override
    public int p() {
        // Example: with only carrier and connection type set, the total is CodedOutputStream.b(1,
        // carrier) plus CodedOutputStream.f(2, number). The same has-flag checks as
        // a(CodedOutputStream) keep the computed size matching what is written.
        int size = this.memoizedSize;
        if( size == -1) {
            size = 0;
            if( this.hasCarrier()) {
                size += CodedOutputStream.b( 1, this.getCarrier());
            }

            if( this.hasConnectionType()) {
                size += CodedOutputStream.f( 2, this.getConnectionType().getNumber());
            }

            if( this.hasOperator()) {
                size += CodedOutputStream.f( 3, this.getOperator().getNumber());
            }

            if( this.hasSsid()) {
                size += CodedOutputStream.b( 4, this.getSsid());
            }

            for( AppInfo2 app : this.getAppsList()) {
                size += CodedOutputStream.b( 5, app);
            }

            this.memoizedSize = size;
        }

        return size;
    }

    static {
        // Runs AdProtos.init() first, then gives the default instance the enum defaults its
        // constructor skipped.
        AdProtos.init();
        defaultInstance.initFields();
    }

    public static final class Builder extends GeneratedMessageLite.Builder {
        /**
         * The message being built. Every setter changes it directly, and it becomes null once
         * buildPartial hands it out, after which the builder can't be reused.
         */
        private NetworkInfo message;

        private Builder() {
        }

        static Builder create() {
            Builder builder = new Builder();
            // Uses the initializing constructor, so the new message already reads the enum
            // defaults.
            builder.message = new NetworkInfo();
            return builder;
        }

        public Builder cloneBuilder() {
            // Copies into a new builder through mergeFrom, so the clone gets its own apps list
            // while sharing the AppInfo2 elements themselves.
            return create().mergeFrom( this.message);
        }

        /**
         * Rejects null with NullPointerException; otherwise sets the value and marks the field
         * present so it will be serialized.
         */
        public Builder setConnectionType( ConnectionType value) {
            if( value == null) {
                throw new NullPointerException();
            } else {
                this.message.hasConnectionType = true;
                this.message.connectionType = value;
                return this;
            }
        }

        public Builder setOperator( OperatorType value) {
            if( value == null) {
                throw new NullPointerException();
            } else {
                this.message.hasOperator = true;
                this.message.operator = value;
                return this;
            }
        }

        public Builder mergeFrom( NetworkInfo other) {
            // The identity check against the default instance skips the empty case. Any other
            // message is merged field by field: present fields of other overwrite this builder's
            // values, and apps are appended rather than replaced.
            if( other != NetworkInfo.getDefaultInstance()) {
                if( other.hasCarrier()) {
                    this.setCarrier( other.getCarrier());
                }

                if( other.hasConnectionType()) {
                    this.setConnectionType( other.getConnectionType());
                }

                if( other.hasOperator()) {
                    this.setOperator( other.getOperator());
                }

                if( other.hasSsid()) {
                    this.setSsid( other.getSsid());
                }

                if( !other.apps.isEmpty()) {
                    // The current list may be the immutable empty list, so it is swapped for an
                    // ArrayList before addAll. Merging two apps into a builder that already holds
                    // one gives three entries.
                    if( this.message.apps.isEmpty()) {
                        this.message.apps = new ArrayList<>();
                    }

                    this.message.apps.addAll( other.apps);
                }
            }

            return this;
        }

        public Builder addApps( ExtraInfoBuilder builderForValue) {
            if( this.message.apps.isEmpty()) {
                this.message.apps = new ArrayList<>();
            }

            // Stores the element returned by buildChecked of the supplied builder; the builder
            // itself isn't kept.
            this.message.apps.add( builderForValue.buildChecked());
            return this;
        }

        public Builder addApps( AppInfo2 value) {
            if( value == null) {
                throw new NullPointerException();
            } else {
                if( this.message.apps.isEmpty()) {
                    this.message.apps = new ArrayList<>();
                }

                this.message.apps.add( value);
                return this;
            }
        }

        public Builder mergeFromStream( CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {

            while( true) {
                // Tags combine field number and wire type as field * 8 + type. 10 is field 1
                // length-delimited, 16 and 24 are varint fields 2 and 3, and 34 and 42 are
                // length-delimited fields 4 and 5.
                int tag = input.a();
                switch( tag) {
                    case 0:
                        break;
                    case 10:
                        this.setCarrier( input.g());
                        continue;
                    case 16: {
                        // unknown enum numbers are skipped
                        ConnectionType connectionType = ConnectionType.forNumber( input.j());
                        if( connectionType != null) {
                            this.setConnectionType( connectionType);
                        }
                        continue;
                    }
                    case 24: {
                        // As for field 2, a number forNumber doesn't list, such as 5, leaves
                        // operator and its has-flag untouched.
                        OperatorType operator = OperatorType.forNumber( input.j());
                        if( operator != null) {
                            this.setOperator( operator);
                        }
                        continue;
                    }
                    case 34:
                        this.setSsid( input.g());
                        continue;
                    case 42: {
                        // Each field-5 entry is read into a fresh AppInfo2 builder and appended,
                        // so repeated entries accumulate in wire order.
                        ExtraInfoBuilder appBuilder = AppInfo2.newBuilder();
                        input.a( appBuilder, extensionRegistry);
                        this.addApps( appBuilder.buildPartial());
                        continue;
                    }
                    default:
                        // Any other tag is handed to the inherited this.a(...); the loop goes on
                        // while it returns true and stops as soon as it returns false.
                        if( !this.a( input, extensionRegistry, tag)) {
                            break;
                        }
                        continue;
                }

                // end of the message reached
                return this;
            }
        }

        public Builder setCarrier( String value) {
            if( value == null) {
                throw new NullPointerException();
            } else {
                this.message.hasCarrier = true;
                this.message.carrier = value;
                return this;
            }
        }

        public Builder setSsid( String value) {
            if( value == null) {
                throw new NullPointerException();
            } else {
                this.message.hasSsid = true;
                this.message.ssid = value;
                return this;
            }
        }

        @Override
        public AbstractMessageLite.Builder b( CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // b and c both route stream input into mergeFromStream.
            return this.mergeFromStream( input, extensionRegistry);
        }

        public boolean isInitialized() {
            return this.message.isInitialized();
        }

        public NetworkInfo build() {
            // Because isInitialized always returns true, this always goes on to buildPartial. A
            // builder that was already built reaches buildPartial with a null message and gets
            // IllegalStateException there.
            if( this.message != null && !this.isInitialized()) {
                throw a( (MessageLite) this.message);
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

        public NetworkInfo buildPartial() {
            if( this.message == null) {
                throw new IllegalStateException( "build() has already been called on this Builder.");
            } else {
                // Collections.emptyList() hands out the shared EMPTY_LIST, so an unset list is
                // kept as is and only a list that was filled gets the unmodifiable wrapper.
                if( this.message.apps != Collections.EMPTY_LIST) {
                    this.message.apps = Collections.unmodifiableList( this.message.apps);
                }

                NetworkInfo result = this.message;
                // Clearing the reference makes later setters or a second build fail instead of
                // changing a message that has already been handed out.
                this.message = null;
                return result;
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

    public static enum OperatorType implements Internal.EnumLite {
        UNKNOWN_OPERATOR( 0, 0),
        CHINA_MOBILE( 1, 1),
        CHINA_TELECOM( 2, 2),
        CHINA_UNICOM( 3, 3),
        OTHER_OPERATOR( 4, 99);

        private final int index;
        private final int number;
        private static Internal.EnumLiteMap<OperatorType> valueMap = new Internal.EnumLiteMap<OperatorType>() {

        };

        private OperatorType( int index, int number) {
            this.index = index;
            this.number = number;
        }

        /**
         * Looks up by wire number, not by the first constructor argument. 4 returns null because
         * OTHER_OPERATOR's number is 99.
         */
        public static OperatorType forNumber( int value) {
            OperatorType type;
            switch( value) {
                case 0:
                    type = UNKNOWN_OPERATOR;
                    break;
                case 1:
                    type = CHINA_MOBILE;
                    break;
                case 2:
                    type = CHINA_TELECOM;
                    break;
                case 3:
                    type = CHINA_UNICOM;
                    break;
                case 99:
                    type = OTHER_OPERATOR;
                    break;
                default:
                    type = null;
            }

            return type;
        }

        public final int getNumber() {
            return this.number;
        }

    }

    public static enum ConnectionType implements Internal.EnumLite {
        CONNECTION_UNKNOWN( 0, 0),
        CELL_UNKNOWN( 1, 1),
        CELL_2G( 2, 2),
        CELL_3G( 3, 3),
        CELL_4G( 4, 4),
        CELL_5G( 5, 5),
        WIFI( 6, 100),
        ETHERNET( 7, 101),
        NEW_TYPE( 8, 999);

        private final int index;
        private final int number;
        private static Internal.EnumLiteMap<ConnectionType> valueMap = new Internal.EnumLiteMap<ConnectionType>() {

        };

        private ConnectionType( int index, int number) {
            this.index = index;
            this.number = number;
        }

        /**
         * Maps wire numbers back to constants. Gaps such as 6 to 99, or anything above 101 except
         * 999, give null, which mergeFromStream treats as unknown.
         */
        public static ConnectionType forNumber( int value) {
            ConnectionType type;
            switch( value) {
                case 0:
                    type = CONNECTION_UNKNOWN;
                    break;
                case 1:
                    type = CELL_UNKNOWN;
                    break;
                case 2:
                    type = CELL_2G;
                    break;
                case 3:
                    type = CELL_3G;
                    break;
                case 4:
                    type = CELL_4G;
                    break;
                case 5:
                    type = CELL_5G;
                    break;
                case 100:
                    type = WIFI;
                    break;
                case 101:
                    type = ETHERNET;
                    break;
                case 999:
                    type = NEW_TYPE;
                    break;
                default:
                    type = null;
            }

            return type;
        }

        public final int getNumber() {
            return this.number;
        }

    }
}
