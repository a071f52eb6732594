/*
 * Builds a Report in one mutable instance, which buildPartial or buildChecked hands over, after
 * which the builder holds nothing. Setters overwrite scalars, addEntry appends to the entry list,
 * and the two mergeFrom methods either copy from another Report or read protobuf tags until tag 0.
 * buildPartial makes the entry list read-only before handing the message over.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Ad;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Ad.AdBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Creative.CreativeBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Info.InfoBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Creative;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Info;
import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.InvalidProtocolBufferException;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class ReportBuilder
    extends GeneratedMessageLite.Builder {

  private Report message;

  private ReportBuilder() {}

  static ReportBuilder create() {
    ReportBuilder builder = new ReportBuilder();
    builder.message = new Report();
    return builder;
  }

    public ReportBuilder copy() {
      return create().mergeFrom(message);
    }

    /**
     * Copies only present scalars and appends other's entries after this builder's own, keeping
     * duplicates; e.g. entries [A] merged with [B, C] give [A, B, C].
     */
    public ReportBuilder mergeFrom(Report other) {
      if (other == Report.getDefaultInstance()) return this;
      if (other.hasName()) {
        setName(other.getName());
      }
      if (other.hasId()) {
        setId(other.getId());
      }
      if (!other.entries.isEmpty()) {
        // The list may still be the immutable empty list, which addAll would reject, so it is
        // replaced first.
        if (message.entries.isEmpty()) {
          message.entries =
            new ArrayList<Ad>();
        }
        message.entries.addAll(other.entries);
      }
      if (other.hasCount()) {
        setCount(other.getCount());
      }
      if (other.hasLabel()) {
        setLabel(other.getLabel());
      }
      return this;
    }

    public ReportBuilder mergeFrom(
        CodedInputStream compiledCodedInput,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      while (true) {
        // Tags are field number times 8 plus wire type: 16 is field 2 as a varint, 26 is field 3
        // length-delimited and 32 is field 4 as a varint.
        int tag = compiledCodedInput.a();
        switch (tag) {
          // Tag 0 marks the end of the input.
          case 0:
            return this; 
          default:
          {
            // Unknown field: skip it, or stop when it ends the group.
            if (!a(compiledCodedInput, extensionRegistry, tag)) {
              return this;
            }
            break;
          }
          case 10:
          {
            setName(compiledCodedInput.g());
            break;
          }
          case 16:
          {
            setId(compiledCodedInput.d());
            break;
          }
          case 26:
          {
            // Each field 3 record becomes a new Ad appended at the end, so entries keep input
            // order and are never merged into one another.
            AdBuilder subBuilder = Ad.newBuilder();
            compiledCodedInput.a(subBuilder, extensionRegistry);
            addEntry(subBuilder.buildMessage());
            break;
          }
          case 32:
          {
            setCount(compiledCodedInput.i());
            break;
          }
          case 42:
          {
            setLabel(compiledCodedInput.g());
            break;
          }
        }
      }
    }

    public boolean isInitialized() {
      return message.isInitialized();
    }

    /**
     * Used by Report.parseFrom; on a spent builder it fails in isInitialized, which reads the null
     * message before buildPartial is reached.
     */
    final Report buildChecked()
        throws InvalidProtocolBufferException {
      if (!isInitialized()) {
        throw a(
          message).a();
      }
      return buildPartial();
    }

    public Report buildPartial() {
      if (message == null) {
        throw new IllegalStateException(
          "build() has already been called on this Builder.");
      }
      // Collections.EMPTY_LIST is the same object as the emptyList() default, so a Report with no
      // entries keeps it; any other list is wrapped read-only before hand-over.
      if (message.entries != Collections.EMPTY_LIST) {
        message.entries =
          Collections.unmodifiableList(message.entries);
      }
      Report returnMe = message;
      message = null;
      return returnMe;
    }

    public ReportBuilder setName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasName = true;
      message.name = value;
      return this;
    }

    public ReportBuilder setId(long value) {
      message.hasId = true;
      message.id = value;
      return this;
    }

    public ReportBuilder addEntry(
        Ad value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // An empty list is replaced before the first add because the default list cannot be added
      // to.
      if (message.entries.isEmpty()) {
        message.entries =
          new ArrayList<Ad>();
      }
      message.entries.add(value);
      return this;
    }

    public ReportBuilder setCount(int value) {
      message.hasCount = true;
      message.count = value;
      return this;
    }

    public ReportBuilder setLabel(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      message.hasLabel = true;
      message.label = value;
      return this;
    }
  /**
   * e and f return copy, a new builder holding this one's fields, and clone does the same; b and c
   * delegate to the stream mergeFrom.
   */
  @Override
  public GeneratedMessageLite.Builder e() {
    return copy();
  }

  @Override
  public MessageLite.Builder c(
      CodedInputStream compiledCodedInput,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return mergeFrom(
      compiledCodedInput, extensionRegistry);
  }

  @Override
  public AbstractMessageLite.Builder f() {
    return copy();
  }

  @Override
  public AbstractMessageLite.Builder b(
      CodedInputStream compiledCodedInput,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return mergeFrom(
      compiledCodedInput, extensionRegistry);
  }

  @Override
  public Object clone() {
    return copy();
  }
}
