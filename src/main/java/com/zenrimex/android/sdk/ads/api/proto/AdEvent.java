/*
 * Records an ad event as a protocol-buffer-lite message: an AdEventType with a has-flag plus a
 * repeated list of URL strings. a(CodedOutputStream) writes the type when flagged and then every
 * URL, and p() computes and caches the matching size. The Builder fills a private AdEvent through
 * setType, addUrls, mergeFrom or mergeFromStream. buildPartial freezes the URL list as
 * unmodifiable and hands the instance out once, and AdEventType maps each constant to its wire
 * number and back.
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

public final class AdEvent extends GeneratedMessageLite {
   /**
    * Default instance built through the no-init constructor, so type stays null until the static
    * block runs initFields; mergeFrom skips it by identity.
    */
   private static final AdEvent defaultInstance = new AdEvent( true);
   AdEventType type;
   /**
    * Starts as the shared immutable empty list in both constructors and is replaced with an
    * ArrayList only when a URL is added or merged.
    */
   List<String> urls;
   /**
    * Set to -1 by both constructors to mean not yet computed; p() replaces it on first use.
    */
   private int memoizedSize;
   boolean hasType;

   public static AdEvent getDefaultInstance() {
      return defaultInstance;
   }

   public static AdEvent.Builder newBuilder() {
      return AdEvent.Builder.create();
   }

   private void initFields() {
      // AD_CLICK is what getType returns when no type was set, so hasType must be checked to tell
      // an explicit click from an absent type.
      this.type = AdEvent.AdEventType.AD_CLICK;
   }

   AdEvent() {
      this.urls = Collections.emptyList();
      this.memoizedSize = -1;
      this.initFields();
   }

   private AdEvent( boolean noInit) {
      this.urls = Collections.emptyList();
      this.memoizedSize = -1;
   }

   @Override
   public void a( CodedOutputStream output) throws IOException {
      this.p();
      if( this.hasType()) {
         output.c( 1, this.getType().getNumber());
      }

      // URLs are written in list order as field 2, one entry each; duplicates are written as many
      // times as they occur.
      for( String url : this.getUrlsList()) {
         output.a( 2, url);
      }

   }

   public boolean hasType() {
      return this.hasType;
   }

   public AdEvent.AdEventType getType() {
      return this.type;
   }

   public List<String> getUrlsList() {
      return this.urls;
   }

   // Serialized size, computed once and cached.
   @Override
   public int p() {
      int size = this.memoizedSize;
      if( size == -1) {
         size = 0;
         if( this.hasType()) {
            size += CodedOutputStream.f( 1, this.getType().getNumber());
         }

         int dataSize = 0;

         for( String url : this.getUrlsList()) {
            // Each URL contributes only its data size here; the tag bytes are added after the
            // loop.
            dataSize += CodedOutputStream.b( url);
         }

         // Example: two URLs whose data sizes are 12 and 20 give dataSize 32, and with 2 tag bytes
         // the list adds 34 to the total.
         size += dataSize;
         // one tag byte per url
         size += 1 * this.getUrlsList().size();
         this.memoizedSize = size;
      }

      return size;
   }

   static {
      AdProtos.init();
      defaultInstance.initFields();
   }

   public static enum AdEventType implements Internal.EnumLite {
      AD_CLICK( 0, 0),
      AD_EXPOSURE( 1, 1),
      AD_CLOSE( 2, 2),
      /**
       * Wire numbers differ from the index: VIDEO_AD_START has index 3 but is written as 101000.
       */
      VIDEO_AD_START( 3, 101000),
      VIDEO_AD_FULL_SCREEN( 4, 101001),
      VIDEO_AD_END( 5, 101002),
      VIDEO_AD_START_CARD_CLICK( 6, 101003),
      APP_AD_DOWNLOAD( 7, 102000),
      APP_AD_INSTALL( 8, 102001),
      APP_AD_ACTIVE( 9, 102002);

      private final int index;
      private final int number;
      private static Internal.EnumLiteMap<AdEventType> valueMap = new Internal.EnumLiteMap<AdEventType>() {
      };

      private AdEventType( int index, int number) {
         this.index = index;
         this.number = number;
      }

      public final int getNumber() {
         return this.number;
      }

      /**
       * Unlisted numbers such as 3 or 101004 return null, and mergeFromStream then leaves type
       * unset.
       */
      public static AdEvent.AdEventType forNumber( int value) {
         AdEvent.AdEventType eventType;
         switch( value) {
         case 0:
            eventType = AD_CLICK;
            break;
         case 1:
            eventType = AD_EXPOSURE;
            break;
         case 2:
            eventType = AD_CLOSE;
            break;
         case 101000:
            eventType = VIDEO_AD_START;
            break;
         case 101001:
            eventType = VIDEO_AD_FULL_SCREEN;
            break;
         case 101002:
            eventType = VIDEO_AD_END;
            break;
         case 101003:
            eventType = VIDEO_AD_START_CARD_CLICK;
            break;
         case 102000:
            eventType = APP_AD_DOWNLOAD;
            break;
         case 102001:
            eventType = APP_AD_INSTALL;
            break;
         case 102002:
            eventType = APP_AD_ACTIVE;
            break;
         default:
            eventType = null;
         }

         return eventType;
      }

   }

   public static final class Builder extends GeneratedMessageLite.Builder {
      /**
       * The message under construction. It is null after buildPartial, so the builder is
       * single-use.
       */
      private AdEvent result;

      private Builder() {
      }

      static AdEvent.Builder create() {
         AdEvent.Builder builder = new AdEvent.Builder();
         builder.result = new AdEvent();
         return builder;
      }

      public AdEvent.Builder cloneBuilder() {
         return create().mergeFrom( this.result);
      }

      public AdEvent.Builder setType( AdEvent.AdEventType value) {
         if( value == null) {
            throw new NullPointerException();
         } else {
            this.result.hasType = true;
            this.result.type = value;
            return this;
         }
      }

      public AdEvent.Builder mergeFrom( AdEvent other) {
         // Merging the default instance changes nothing. Otherwise a flagged type overwrites this
         // builder's type, and the URLs of other are appended after the existing ones.
         if( other != AdEvent.getDefaultInstance()) {
            if( other.hasType()) {
               this.setType( other.getType());
            }

            if( !other.urls.isEmpty()) {
               // The current list may be the immutable empty list, so an ArrayList replaces it
               // before addAll.
               if( this.result.urls.isEmpty()) {
                  this.result.urls = new ArrayList<>();
               }

               this.result.urls.addAll( other.urls);
            }
         }

         return this;
      }

      public AdEvent.Builder mergeFromStream( CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {

         while( true) {
            // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited (field * 8 +
            // wire type). 18 is under 128 and fits in one varint byte, which is why each URL costs
            // one tag byte in p().
            int tag = input.a();
            switch( tag) {
            case 0:
               break;
            case 8: {
               // unknown enum numbers are skipped
               AdEvent.AdEventType eventType = AdEvent.AdEventType.forNumber( input.j());
               if( eventType != null) {
                  this.setType( eventType);
               }
               continue;
            }
            case 18:
               // Each occurrence of tag 18 appends one URL, so repeated entries accumulate in wire
               // order.
               this.addUrls( input.g());
               continue;
            default:
               // Other tags go to the inherited this.a(...); a false result ends the loop.
               if( !this.a( input, extensionRegistry, tag)) {
                  break;
               }
               continue;
            }

            // end of the message reached
            return this;
         }
      }

      public AdEvent.Builder addUrls( String value) {
         // Null is rejected with NullPointerException before the list is touched, so a failed call
         // leaves the list unchanged.
         if( value == null) {
            throw new NullPointerException();
         } else {
            if( this.result.urls.isEmpty()) {
               this.result.urls = new ArrayList<>();
            }

            this.result.urls.add( value);
            return this;
         }
      }

      public AdEvent buildPartial() {
         if( this.result == null) {
            throw new IllegalStateException( "build() has already been called on this Builder.");
         } else {
            // Collections.emptyList() returns the shared EMPTY_LIST, so an AdEvent with no URLs
            // keeps that list and only a filled ArrayList gets wrapped.
            if( this.result.urls != Collections.EMPTY_LIST) {
               this.result.urls = Collections.unmodifiableList( this.result.urls);
            }

            AdEvent built = this.result;
            // Clearing result makes a second buildPartial throw IllegalStateException and stops
            // later setters from changing the returned message.
            this.result = null;
            return built;
         }
      }

      @Override
      public AbstractMessageLite.Builder b( CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return this.mergeFromStream( input, extensionRegistry);
      }

      @Override
      public MessageLite.Builder c( CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return this.mergeFromStream( input, extensionRegistry);
      }

      @Override
      public Object clone() {
         // clone, e and f all return cloneBuilder, which makes a new builder and merges the
         // current message into it, so the copy gets its own URL list.
         return this.cloneBuilder();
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
