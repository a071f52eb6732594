/*
 * Defines three protocol-buffer message types, Ad, Creative and Info, each paired with a nested
 * builder that fills it. A builder owns one mutable result instance. Setters, combineWith and
 * readFrom write into it, and buildMessage returns it and nulls the reference, so each builder
 * yields one message. Serialization goes through a(CodedOutputStream), which first runs p() to
 * compute and cache the size, then writes each present field in ascending field-number order.
 * Presence is tracked by has* flags rather than by comparing values, and repeated fields start as
 * the shared empty list, get an ArrayList on first add, and are wrapped unmodifiable at build
 * time.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves only as a namespace for the nested message classes and holds no state of its own beyond
 * the empty init().
 */
public final class AdProtos {

    /**
     * Has an empty body. Each nested class's static block calls it before initFields, so the call
     * does nothing beyond causing AdProtos itself to be initialized first.
     */
    public static void init() {
    }

    /**
     * Ad message with optional title (1), body (2), media (3), subtitle (4), link (7) and footer
     * (8), plus repeated events (5) and medias (6). These numbers are the field numbers used by a,
     * p and readFrom.
     */
    public static final class Ad extends GeneratedMessageLite {
        /**
         * Shared empty Ad, created through the no-init constructor so media stays null until the
         * static block runs initFields. It has no has* flags set, and combineWith compares against
         * this exact reference to skip it.
         */
        private static final Ad defaultInstance = new Ad(true);

        static {
            // init() runs first. Then initFields points the default's media at AdMaterial's
            // default instance, which forces that class to initialize before Ad's default is
            // usable.
            init();
            defaultInstance.initFields();
        }

        /**
         * Presence flags are set only by builder setters and merges and are never cleared. a and p
         * consult the flags, not the values, so a title explicitly set to an empty string is still
         * written.
         */
        boolean hasBody;
        boolean hasFooter;
        boolean hasLink;
        boolean hasMedia;
        boolean hasSubtitle;
        boolean hasTitle;
        ByteString body = ByteString.a;
        String footer = "";
        /**
         * Starts as the shared immutable empty list. Builders swap in an ArrayList before the
         * first element is added, and buildMessage wraps any builder-made list unmodifiable.
         */
        List<AdEvent> events = Collections.emptyList();
        String link = "";
        AdMaterial media;
        List<AdMaterial> medias = Collections.emptyList();
        String subtitle = "";
        String title = "";
        /**
         * Holds the cached result of p(); -1 means not computed yet, a value no real size (0 or
         * more) can equal. It is never reset, so it reflects the fields as they were at the first
         * p() call.
         */
        private int memoizedSize = -1;

        /**
         * Leaves media null. Only defaultInstance is built this way, and its static block fills
         * media afterwards.
         */
        private Ad(boolean noInit) {
        }

        /**
         * Used by AdBuilder.create. initFields sets media to AdMaterial's default, so getMedia
         * returns that default rather than null when no media was ever set.
         */
        Ad() {
            initFields();
        }

        public static AdBuilder newBuilder() {
            return AdBuilder.create();
        }

        public static Ad getDefaultInstance() {
            return defaultInstance;
        }

        private void initFields() {
            media = AdMaterial.getDefaultInstance();
        }

        /**
         * Writes the present optional fields and every element of events and medias, in field
         * order 1 to 8. p() runs first so memoizedSize is already filled when writing starts; its
         * return value is not used here. An Ad with no flags set and empty lists writes nothing.
         */
        @Override
        public void a(CodedOutputStream output) throws IOException {
            p();
            if (hasTitle()) {
                output.a(1, getTitle());
            }
            if (hasBody()) {
                output.a(2, getBody());
            }
            if (hasMedia()) {
                output.a(3, getMedia());
            }
            if (hasSubtitle()) {
                output.a(4, getSubtitle());
            }
            // Repeated fields emit one entry per element, all under the same field number and in
            // list order.
            for (AdEvent element : getEvents()) {
                output.a(5, element);
            }
            for (AdMaterial element2 : getMedias()) {
                output.a(6, element2);
            }
            if (hasLink()) {
                output.a(7, getLink());
            }
            if (hasFooter()) {
                output.a(8, getFooter());
            }
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasBody() {
            return this.hasBody;
        }

        public ByteString getBody() {
            return this.body;
        }

        public boolean hasMedia() {
            return this.hasMedia;
        }

        public AdMaterial getMedia() {
            return this.media;
        }

        public boolean hasSubtitle() {
            return this.hasSubtitle;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public List<AdEvent> getEvents() {
            return this.events;
        }

        public List<AdMaterial> getMedias() {
            return this.medias;
        }

        public boolean hasLink() {
            return this.hasLink;
        }

        public String getLink() {
            return this.link;
        }

        public boolean hasFooter() {
            return this.hasFooter;
        }

        public String getFooter() {
            return this.footer;
        }

        /**
         * Sums CodedOutputStream.b over exactly the fields that a writes, under the same
         * conditions, then stores the total in memoizedSize. If a and p stop agreeing on which
         * fields are present, the size no longer matches the bytes written, so the two must change
         * together.
         */
        @Override
        public int p() {
            int size;
            int size2 = this.memoizedSize;
            // A cached value short-circuits everything below, including the per-element loops.
            if (size2 != -1) {
                return size2;
            }
            if (hasTitle()) {
                // The + 0 only starts the running total. With no title, the total begins at 0.
                size = CodedOutputStream.b(1, getTitle()) + 0;
            } else {
                size = 0;
            }
            if (hasBody()) {
                size += CodedOutputStream.b(2, getBody());
            }
            if (hasMedia()) {
                size += CodedOutputStream.b(3, getMedia());
            }
            if (hasSubtitle()) {
                size += CodedOutputStream.b(4, getSubtitle());
            }
            // Each element is sized on its own with its field number, so three events add three
            // terms.
            for (AdEvent element : getEvents()) {
                size += CodedOutputStream.b(5, element);
            }
            for (AdMaterial element2 : getMedias()) {
                size += CodedOutputStream.b(6, element2);
            }
            if (hasLink()) {
                size += CodedOutputStream.b(7, getLink());
            }
            if (hasFooter()) {
                size += CodedOutputStream.b(8, getFooter());
            }
            this.memoizedSize = size;
            return size;
        }

        /**
         * Single-use builder around one Ad held in result. After buildMessage, result is null. A
         * second buildMessage then throws IllegalStateException, and any setter throws
         * NullPointerException when it dereferences result.
         */
        public static final class AdBuilder extends GeneratedMessageLite.Builder {
            private Ad result;

            private AdBuilder() {
            }

            /**
             * The only factory. It pairs a new builder with a fresh Ad whose media is the
             * AdMaterial default and whose lists are the shared empty list.
             */
            static AdBuilder create() {
                AdBuilder builder = new AdBuilder();
                builder.result = new Ad();
                return builder;
            }

            /**
             * Copies by merging result into a new builder. Strings and body are shared by
             * reference, events and medias get new ArrayLists holding the same elements, and media
             * is taken as-is because the new builder has none yet. After buildMessage, result is
             * null and this call ends in NullPointerException.
             */
            @Override
            public AdBuilder clone() {
                return create().combineWith(this.result);
            }

            /**
             * Merges other into result. Each scalar field set in other overwrites, media goes
             * through mergeMedia, and events and medias are appended after existing elements.
             * Fields unset in other leave result untouched. Example: a result with title x and one
             * event, merged with an other having title y and two events, ends with title y and
             * three events in that order.
             */
            public AdBuilder combineWith(Ad other) {
                // The default instance has nothing set, so it is skipped by reference without
                // inspecting its fields.
                if (other != Ad.getDefaultInstance()) {
                    if (other.hasTitle()) {
                        setTitle(other.getTitle());
                    }
                    if (other.hasBody()) {
                        setBody(other.getBody());
                    }
                    if (other.hasMedia()) {
                        mergeMedia(other.getMedia());
                    }
                    if (other.hasSubtitle()) {
                        setSubtitle(other.getSubtitle());
                    }
                    if (!other.events.isEmpty()) {
                        // result's list may still be the immutable shared empty list, so it is
                        // replaced before addAll. A non-empty list here is one this builder
                        // created.
                        if (this.result.events.isEmpty()) {
                            this.result.events = new ArrayList();
                        }
                        this.result.events.addAll(other.events);
                    }
                    if (!other.medias.isEmpty()) {
                        if (this.result.medias.isEmpty()) {
                            this.result.medias = new ArrayList();
                        }
                        this.result.medias.addAll(other.medias);
                    }
                    if (other.hasLink()) {
                        setLink(other.getLink());
                    }
                    if (other.hasFooter()) {
                        setFooter(other.getFooter());
                    }
                }
                return this;
            }

            /**
             * Wraps each list the builder created in an unmodifiable view, then hands out result
             * and clears the field. The builder therefore keeps no path to change the returned Ad.
             */
            public Ad buildMessage() {
                if (this.result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Collections.emptyList() returns Collections.EMPTY_LIST, so a list that was never
                // added to is detected by this reference check and left as it is.
                if (this.result.events != Collections.EMPTY_LIST) {
                    this.result.events = Collections.unmodifiableList(this.result.events);
                }
                if (this.result.medias != Collections.EMPTY_LIST) {
                    this.result.medias = Collections.unmodifiableList(this.result.medias);
                }
                Ad returnMe = this.result;
                this.result = null;
                return returnMe;
            }

            /**
             * Reads tags until the tag value is 0, or until the inherited a(input, extensions,
             * tag) returns false for a tag not listed. Each listed tag is (field number << 3) | 2,
             * the length-delimited wire type: 10 is field 1, 18 is field 2, and so on through 66
             * for field 8. Values go through the usual setters, so fields set before the call stay
             * unless the stream sets them again.
             */
            public AdBuilder readFrom(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            setTitle(input.g());
                            break;
                        case 18:
                            setBody(input.h());
                            break;
                        case 26:
                            // When media is already present, the sub-builder first receives it
                            // through mergeFrom. The nested read then fills the sub-builder, and
                            // its buildPartial result replaces media through setMedia.
                            AdMaterialBuilder subBuilder = AdMaterial.newBuilder();
                            if (hasMedia()) {
                                subBuilder.mergeFrom(getMedia());
                            }
                            input.a(subBuilder, extensions);
                            setMedia(subBuilder.build());
                            break;
                        case 34:
                            setSubtitle(input.g());
                            break;
                        case 42:
                            // Repeated entries use a fresh sub-builder each time, so every
                            // occurrence of tag 42 appends one new AdEvent. Tag 50 does the same
                            // for medias.
                            AdEvent.Builder subBuilder2 = AdEvent.newBuilder();
                            input.a(subBuilder2, extensions);
                            addEvent(subBuilder2.buildPartial());
                            break;
                        case 50:
                            AdMaterialBuilder subBuilder3 = AdMaterial.newBuilder();
                            input.a(subBuilder3, extensions);
                            addMedia(subBuilder3.build());
                            break;
                        case 58:
                            setLink(input.g());
                            break;
                        case 66:
                            setFooter(input.g());
                            break;
                        // Any other tag lands here, including a known field number carried with a
                        // different wire type, such as 8 for field 1. A true result keeps the loop
                        // going, and false returns with what has been read so far.
                        default:
                            if (a(input, extensions, tag)) {
                                break;
                            } else {
                                return this;
                            }
                    }
                }
            }

            // Library entry points, all delegating to readFrom / clone.
            @Override
            public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
                return readFrom(input, extensions);
            }

            @Override
            public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
                return readFrom(input, extensions);
            }

            @Override
            public GeneratedMessageLite.Builder e() {
                return clone();
            }

            @Override
            public AbstractMessageLite.Builder f() {
                return clone();
            }

            /**
             * Every setter rejects null before touching result, so a failed call leaves both the
             * flag and the value unchanged. Each one returns this for chaining.
             */
            public AdBuilder setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasTitle = true;
                this.result.title = value;
                return this;
            }

            /**
             * Reads through to the in-progress result. readFrom uses this pair to seed the media
             * sub-builder.
             */
            public boolean hasMedia() {
                return this.result.hasMedia();
            }

            public AdMaterial getMedia() {
                return this.result.getMedia();
            }

            public AdBuilder setMedia(AdMaterial value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasMedia = true;
                this.result.media = value;
                return this;
            }

            /**
             * If media is unset, or set but still the AdMaterial default, value is adopted by
             * reference. Otherwise a builder made by AdMaterial.toBuilder from the current media
             * receives value through mergeFrom, and its buildPartial result replaces media. There
             * is no null check on value here. hasMedia ends true in both branches.
             */
            public AdBuilder mergeMedia(AdMaterial value) {
                if (!this.result.hasMedia() || this.result.media == AdMaterial.getDefaultInstance()) {
                    this.result.media = value;
                } else {
                    this.result.media = AdMaterial.toBuilder(this.result.media).mergeFrom(value).build();
                }
                this.result.hasMedia = true;
                return this;
            }

            /**
             * The first add replaces the shared empty list with a fresh ArrayList, and later adds
             * append in call order.
             */
            public AdBuilder addEvent(AdEvent value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                if (this.result.events.isEmpty()) {
                    this.result.events = new ArrayList();
                }
                this.result.events.add(value);
                return this;
            }

            public AdBuilder setSubtitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasSubtitle = true;
                this.result.subtitle = value;
                return this;
            }

            /**
             * Starts the medias list the same way addEvent does, and the null check keeps null
             * elements out of the list.
             */
            public AdBuilder addMedia(AdMaterial value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                if (this.result.medias.isEmpty()) {
                    this.result.medias = new ArrayList();
                }
                this.result.medias.add(value);
                return this;
            }

            public AdBuilder setLink(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasLink = true;
                this.result.link = value;
                return this;
            }

            /**
             * Stores the value by reference, and the flag is set whatever the value's content.
             */
            public AdBuilder setBody(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasBody = true;
                this.result.body = value;
                return this;
            }

            public AdBuilder setFooter(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasFooter = true;
                this.result.footer = value;
                return this;
            }
        }
    }

    /**
     * Creative message with optional name (1), size as Dimensions (2), repeated ByteString tags
     * (3), position as ContentMeta (4) and code (5).
     */
    public static final class Creative extends GeneratedMessageLite {
        /**
         * Built without initFields. The static block then sets size and position to the Dimensions
         * and ContentMeta defaults.
         */
        private static final Creative defaultInstance = new Creative(true);

        static {
            init();
            defaultInstance.initFields();
        }

        String code = "";
        boolean hasCode;
        boolean hasName;
        boolean hasPosition;
        boolean hasSize;
        String name = "";
        ContentMeta position;
        Dimensions size;
        /**
         * Repeated field that stays the shared empty list until addTag or combineWith installs an
         * ArrayList.
         */
        List<ByteString> tags = Collections.emptyList();
        private int memoizedSize = -1;

        private Creative(boolean noInit) {
        }

        Creative() {
            initFields();
        }

        public static CreativeBuilder newBuilder() {
            return CreativeBuilder.create();
        }

        /**
         * Copies prototype into a fresh builder through combineWith. Tags are copied into a new
         * ArrayList, while size, position and the strings are shared by reference.
         */
        public static CreativeBuilder newBuilder(Creative prototype) {
            return newBuilder().combineWith(prototype);
        }

        public static Creative getDefaultInstance() {
            return defaultInstance;
        }

        private void initFields() {
            size = Dimensions.getDefaultInstance();
            position = ContentMeta.getDefaultInstance();
        }

        /**
         * Always true, so isReady and buildChecked never reject a Creative for missing fields.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes name, size, each tag, position and code in field order, after p() fills the size
         * cache. A tag list of n entries writes n field-3 entries.
         */
        @Override
        public void a(CodedOutputStream output) throws IOException {
            p();
            if (hasName()) {
                output.a(1, getName());
            }
            if (hasSize()) {
                output.a(2, getSize());
            }
            for (ByteString tags2 : getTagsList()) {
                output.a(3, tags2);
            }
            if (hasPosition()) {
                output.a(4, getPosition());
            }
            if (hasCode()) {
                output.a(5, getCode());
            }
        }

        public boolean hasName() {
            return this.hasName;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasSize() {
            return this.hasSize;
        }

        public Dimensions getSize() {
            return this.size;
        }

        public List<ByteString> getTagsList() {
            return this.tags;
        }

        public boolean hasPosition() {
            return this.hasPosition;
        }

        public ContentMeta getPosition() {
            return this.position;
        }

        public boolean hasCode() {
            return this.hasCode;
        }

        public String getCode() {
            return this.code;
        }

        /**
         * Mirrors the conditions in a, but tags are counted differently. The one-argument b
         * supplies each element's size, and size()*1 adds one key byte per element, because field
         * 3 with wire type 2 gives key 26, which fits in a single varint byte. Example: three tags
         * add their three summed sizes plus 3.
         */
        @Override
        public int p() {
            int size2;
            int size3 = this.memoizedSize;
            if (size3 != -1) {
                return size3;
            }
            int size4 = 0;
            if (hasName()) {
                size4 = 0 + CodedOutputStream.b(1, getName());
            }
            if (hasSize()) {
                size4 += CodedOutputStream.b(2, getSize());
            }
            int size5 = 0;
            for (ByteString element : getTagsList()) {
                size5 += CodedOutputStream.b(element);
            }
            int size6 = size4 + size5 + (getTagsList().size() * 1);
            if (hasPosition()) {
                size6 += CodedOutputStream.b(4, getPosition());
            }
            if (hasCode()) {
                size2 = size6 + CodedOutputStream.b(5, getCode());
            } else {
                size2 = size6;
            }
            this.memoizedSize = size2;
            return size2;
        }

        /**
         * Builder holding one Creative in result. Like AdBuilder it is single-use, and it adds
         * isReady and buildChecked, which here always accept.
         */
        public static final class CreativeBuilder extends GeneratedMessageLite.Builder {
            private Creative result;

            private CreativeBuilder() {
            }

            static CreativeBuilder create() {
                CreativeBuilder builder = new CreativeBuilder();
                builder.result = new Creative();
                return builder;
            }

            @Override
            public CreativeBuilder clone() {
                return create().combineWith(this.result);
            }

            /**
             * Name and code overwrite, size and position merge through mergeSize and
             * mergePosition, and tags are appended after any existing ones. The default instance
             * is skipped.
             */
            public CreativeBuilder combineWith(Creative other) {
                if (other != Creative.getDefaultInstance()) {
                    if (other.hasName()) {
                        setName(other.getName());
                    }
                    if (other.hasSize()) {
                        mergeSize(other.getSize());
                    }
                    if (!other.tags.isEmpty()) {
                        if (this.result.tags.isEmpty()) {
                            this.result.tags = new ArrayList();
                        }
                        this.result.tags.addAll(other.tags);
                    }
                    if (other.hasPosition()) {
                        mergePosition(other.getPosition());
                    }
                    if (other.hasCode()) {
                        setCode(other.getCode());
                    }
                }
                return this;
            }

            public boolean isReady() {
                return this.result.isInitialized();
            }

            /**
             * Because isReady is always true, this returns buildMessage's result. When result is
             * already null, the first condition also routes to buildMessage, which throws
             * IllegalStateException before the throw below is reached.
             */
            public Creative buildChecked() {
                if (this.result == null || isReady()) {
                    return buildMessage();
                }
                throw a((MessageLite) this.result);
            }

            /**
             * Only tags needs freezing. The unmodifiable wrapper is skipped for the shared empty
             * list, which is already immutable.
             */
            public Creative buildMessage() {
                if (this.result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                if (this.result.tags != Collections.EMPTY_LIST) {
                    this.result.tags = Collections.unmodifiableList(this.result.tags);
                }
                Creative returnMe = this.result;
                this.result = null;
                return returnMe;
            }

            /**
             * Uses the same tag scheme as Ad: 10, 18, 26, 34 and 42 are fields 1 to 5, each
             * length-delimited. Tag 26 appends one ByteString per occurrence, while tags 18 and 34
             * read a nested message through a sub-builder.
             */
            public CreativeBuilder readFrom(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            setName(input.g());
                            break;
                        case 18:
                            // An existing size is handed to the sub-builder through mergeFrom
                            // before the nested read, and the built result replaces size through
                            // setSize.
                            Dimensions.Builder subBuilder = Dimensions.newBuilder();
                            if (hasSize()) {
                                subBuilder.mergeFrom(getSize());
                            }
                            input.a(subBuilder, extensions);
                            setSize(subBuilder.buildPartial());
                            break;
                        case 26:
                            addTag(input.h());
                            break;
                        case 34:
                            // Follows the same pattern for position, using ContentMeta's
                            // mergeContentMeta to pass in the current value.
                            ContentMetaBuilder subBuilder2 = ContentMeta.newBuilder();
                            if (hasPosition()) {
                                subBuilder2.mergeContentMeta(getPosition());
                            }
                            input.a(subBuilder2, extensions);
                            setPosition(subBuilder2.build());
                            break;
                        case 42:
                            setCode(input.g());
                            break;
                        default:
                            if (a(input, extensions, tag)) {
                                break;
                            } else {
                                return this;
                            }
                    }
                }
            }

            // Library entry points, all delegating to readFrom / clone.
            @Override
            public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
                return readFrom(input, extensions);
            }

            @Override
            public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
                return readFrom(input, extensions);
            }

            @Override
            public GeneratedMessageLite.Builder e() {
                return clone();
            }

            @Override
            public AbstractMessageLite.Builder f() {
                return clone();
            }

            public CreativeBuilder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasName = true;
                this.result.name = value;
                return this;
            }

            public boolean hasSize() {
                return this.result.hasSize();
            }

            public Dimensions getSize() {
                return this.result.getSize();
            }

            public CreativeBuilder setSize(Dimensions value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasSize = true;
                this.result.size = value;
                return this;
            }

            /**
             * Takes the value from builderForValue.buildChecked(). A null builderForValue throws
             * NullPointerException at that call.
             */
            public CreativeBuilder setSize(Dimensions.Builder builderForValue) {
                this.result.hasSize = true;
                this.result.size = builderForValue.build();
                return this;
            }

            /**
             * Adopts value by reference when size is unset or still the Dimensions default.
             * Otherwise it builds from the current size with Dimensions.newBuilderFrom, passes
             * value to mergeFrom, and stores the buildPartial result. hasSize ends true in both
             * branches.
             */
            public CreativeBuilder mergeSize(Dimensions value) {
                if (!this.result.hasSize() || this.result.size == Dimensions.getDefaultInstance()) {
                    this.result.size = value;
                } else {
                    this.result.size = Dimensions.newBuilderFrom(this.result.size).mergeFrom(value).buildPartial();
                }
                this.result.hasSize = true;
                return this;
            }

            /**
             * Starts the list the same way Ad's addEvent does. Tags keep insertion order, and null
             * is rejected.
             */
            public CreativeBuilder addTag(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                if (this.result.tags.isEmpty()) {
                    this.result.tags = new ArrayList();
                }
                this.result.tags.add(value);
                return this;
            }

            public boolean hasPosition() {
                return this.result.hasPosition();
            }

            public ContentMeta getPosition() {
                return this.result.getPosition();
            }

            public CreativeBuilder setPosition(ContentMeta value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasPosition = true;
                this.result.position = value;
                return this;
            }

            /**
             * Uses the same two branches as mergeSize, with ContentMeta.newBuilderFrom and
             * mergeContentMeta.
             */
            public CreativeBuilder mergePosition(ContentMeta value) {
                if (!this.result.hasPosition() || this.result.position == ContentMeta.getDefaultInstance()) {
                    this.result.position = value;
                } else {
                    this.result.position = ContentMeta.newBuilderFrom(this.result.position).mergeContentMeta(value).build();
                }
                this.result.hasPosition = true;
                return this;
            }

            public CreativeBuilder setCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasCode = true;
                this.result.code = value;
                return this;
            }
        }
    }

    /**
     * Info message with optional name (1), version (2), target as Metrics (3) and url (4). It has
     * no repeated fields, so its builder has no lists to freeze.
     */
    public static final class Info extends GeneratedMessageLite {
        /**
         * Shared empty Info. Its target stays null until the static block's initFields sets it to
         * Metrics' default.
         */
        private static final Info defaultInstance = new Info(true);

        static {
            init();
            defaultInstance.initFields();
        }

        boolean hasName;
        boolean hasTarget;
        boolean hasUrl;
        boolean hasVersion;
        String name = "";
        Metrics target;
        String url = "";
        String version = "";
        private int memoizedSize = -1;

        private Info(boolean noInit) {
        }

        Info() {
            initFields();
        }

        public static InfoBuilder newBuilder() {
            return InfoBuilder.create();
        }

        /**
         * Starts a builder pre-filled from prototype through combineWith. target is shared by
         * reference because the new builder has no target yet.
         */
        public static InfoBuilder newBuilder(Info prototype) {
            return newBuilder().combineWith(prototype);
        }

        public static Info getDefaultInstance() {
            return defaultInstance;
        }

        private void initFields() {
            target = Metrics.getDefaultInstance();
        }

        /**
         * Always true, so buildChecked accepts any Info.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes name, version, target and url in field order 1 to 4, skipping unset ones, after
         * p() caches the size.
         */
        @Override
        public void a(CodedOutputStream output) throws IOException {
            p();
            if (hasName()) {
                output.a(1, getName());
            }
            if (hasVersion()) {
                output.a(2, getVersion());
            }
            if (hasTarget()) {
                output.a(3, getTarget());
            }
            if (hasUrl()) {
                output.a(4, getUrl());
            }
        }

        public boolean hasName() {
            return this.hasName;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasVersion() {
            return this.hasVersion;
        }

        public String getVersion() {
            return this.version;
        }

        public boolean hasTarget() {
            return this.hasTarget;
        }

        public Metrics getTarget() {
            return this.target;
        }

        public boolean hasUrl() {
            return this.hasUrl;
        }

        public String getUrl() {
            return this.url;
        }

        /**
         * Computes the same memoized sum as Ad.p over the four optional fields. An Info with no
         * flags set has size 0, and that 0 is cached like any other size.
         */
        @Override
        public int p() {
            int size;
            int size2 = this.memoizedSize;
            if (size2 != -1) {
                return size2;
            }
            int size3 = 0;
            if (hasName()) {
                size3 = 0 + CodedOutputStream.b(1, getName());
            }
            if (hasVersion()) {
                size3 += CodedOutputStream.b(2, getVersion());
            }
            if (hasTarget()) {
                size3 += CodedOutputStream.b(3, getTarget());
            }
            if (hasUrl()) {
                size = size3 + CodedOutputStream.b(4, getUrl());
            } else {
                size = size3;
            }
            this.memoizedSize = size;
            return size;
        }

        public static final class InfoBuilder extends GeneratedMessageLite.Builder {
            private Info result;

            private InfoBuilder() {
            }

            static InfoBuilder create() {
                InfoBuilder builder = new InfoBuilder();
                builder.result = new Info();
                return builder;
            }

            @Override
            public InfoBuilder clone() {
                return create().combineWith(this.result);
            }

            /**
             * Name, version and url overwrite when they are set in other, and target merges
             * through mergeTarget. Passing the default instance does nothing.
             */
            public InfoBuilder combineWith(Info other) {
                if (other != Info.getDefaultInstance()) {
                    if (other.hasName()) {
                        setName(other.getName());
                    }
                    if (other.hasVersion()) {
                        setVersion(other.getVersion());
                    }
                    if (other.hasTarget()) {
                        mergeTarget(other.getTarget());
                    }
                    if (other.hasUrl()) {
                        setUrl(other.getUrl());
                    }
                }
                return this;
            }

            public boolean isReady() {
                return this.result.isInitialized();
            }

            /**
             * Because isReady is always true, this behaves as buildMessage, with the same
             * IllegalStateException on a second call.
             */
            public Info buildChecked() {
                if (this.result == null || isReady()) {
                    return buildMessage();
                }
                throw a((MessageLite) this.result);
            }

            /**
             * There is nothing to freeze here, so this only hands out result and clears it. Later
             * setters then throw NullPointerException.
             */
            public Info buildMessage() {
                if (this.result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                Info returnMe = this.result;
                this.result = null;
                return returnMe;
            }

            /**
             * Tags 10, 18, 26 and 34 map to fields 1 to 4. Tag 26 reads a nested Metrics through a
             * sub-builder that first receives the current target through mergeMetrics.
             */
            public InfoBuilder readFrom(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            setName(input.g());
                            break;
                        case 18:
                            setVersion(input.g());
                            break;
                        case 26:
                            MetricsBuilder subBuilder = Metrics.newBuilder();
                            if (hasTarget()) {
                                subBuilder.mergeMetrics(getTarget());
                            }
                            input.a(subBuilder, extensions);
                            setTarget(subBuilder.buildPartial());
                            break;
                        case 34:
                            setUrl(input.g());
                            break;
                        default:
                            if (a(input, extensions, tag)) {
                                break;
                            } else {
                                return this;
                            }
                    }
                }
            }

            // Library entry points, all delegating to readFrom / clone.
            @Override
            public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
                return readFrom(input, extensions);
            }

            @Override
            public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
                return readFrom(input, extensions);
            }

            @Override
            public GeneratedMessageLite.Builder e() {
                return clone();
            }

            @Override
            public AbstractMessageLite.Builder f() {
                return clone();
            }

            public InfoBuilder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasName = true;
                this.result.name = value;
                return this;
            }

            public InfoBuilder setVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasVersion = true;
                this.result.version = value;
                return this;
            }

            public boolean hasTarget() {
                return this.result.hasTarget();
            }

            public Metrics getTarget() {
                return this.result.getTarget();
            }

            public InfoBuilder setTarget(Metrics value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasTarget = true;
                this.result.target = value;
                return this;
            }

            /**
             * Takes the value from builderForValue.buildChecked(). A null builderForValue throws
             * NullPointerException there.
             */
            public InfoBuilder setTarget(MetricsBuilder builderForValue) {
                this.result.hasTarget = true;
                this.result.target = builderForValue.buildChecked();
                return this;
            }

            /**
             * Adopts value by reference when target is unset or still Metrics' default. Otherwise
             * it starts from Metrics.newBuilderFrom(current target), merges value through
             * mergeMetrics and stores the buildPartial result.
             */
            public InfoBuilder mergeTarget(Metrics value) {
                if (!this.result.hasTarget() || this.result.target == Metrics.getDefaultInstance()) {
                    this.result.target = value;
                } else {
                    this.result.target = Metrics.newBuilderFrom(this.result.target).mergeMetrics(value).buildPartial();
                }
                this.result.hasTarget = true;
                return this;
            }

            /**
             * Works like the other string setters: it rejects null, sets the flag and returns
             * this.
             */
            public InfoBuilder setUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.result.hasUrl = true;
                this.result.url = value;
                return this;
            }
        }
    }
}
