/*
 * Holds one protobuf message made of a name, an id, a repeated list of Ad entries, a count and a
 * label, each scalar paired with a has-flag; the list has no flag and is present whenever it is
 * non-empty. ReportBuilder fills the package-private fields, and parseFrom reads a Report from an
 * InputStream through it. p caches the encoded size, and a writes the fields in field-number
 * order, with one field-3 record per entry.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Ad;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Ad.AdBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Creative.CreativeBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Info.InfoBuilder;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Creative;
import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Info;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class Report
    extends GeneratedMessageLite {

  private static final Report defaultInstance;

  public boolean hasName() {
      return this.hasName;
    }

    public String getName() {
      return this.name;
    }

    public boolean hasId() {
      return this.hasId;
    }

    public long getId() {
      return this.id;
    }

    /**
     * Returns the stored list itself; after ReportBuilder.buildPartial it is either read-only or
     * the shared empty list, so callers cannot add to it.
     */
    public List<Ad> getEntriesList() {
      return this.entries;
    }

    public int getEntriesCount() {
      return entries.size();
    }
    public Ad getEntry(int index) {
      return entries.get(index);
    }

    public boolean hasCount() {
      return this.hasCount;
    }

    public int getCount() {
      return this.count;
    }

    public boolean hasLabel() {
      return this.hasLabel;
    }

    public String getLabel() {
      return this.label;
    }

  public static Report getDefaultInstance() {
    return defaultInstance;
  }

  public static ReportBuilder newBuilder() {
    return ReportBuilder.create();
  }

    private void initFields() {
    }
    @Override
    public void a(CodedOutputStream compiledCodedOutput)
        throws IOException {
      p();
      if (hasName()) {
        compiledCodedOutput.a(1, getName());
      }
      if (hasId()) {
        compiledCodedOutput.a(2, getId());
      }
      // Each entry is written as its own field 3 record in list order; an empty list writes
      // nothing.
      for (Ad element : getEntriesList()) {
        compiledCodedOutput.a(3, element);
      }
      if (hasCount()) {
        compiledCodedOutput.b(4, getCount());
      }
      if (hasLabel()) {
        compiledCodedOutput.a(5, getLabel());
      }
    }

    Report() {
      initFields();
    }

    private Report(boolean noInit) {
    }

    /**
     * Both the stream reading and the finished Report go through a fresh ReportBuilder, which
     * buildChecked completes.
     */
    public static Report parseFrom(
        InputStream input)
        throws IOException {
      return
        ((ReportBuilder) newBuilder()
        .a(input))
        .buildChecked();
    }

    static {

      defaultInstance = new Report(true);
      AdProtos.init();

      defaultInstance.initFields();
    }

    boolean hasName;
    String name = "";
    boolean hasId;
    long id = 0L;
    /**
     * Starts as the immutable shared empty list; ReportBuilder swaps in an ArrayList on the first
     * add.
     */
    List<Ad> entries =
      Collections.emptyList();
    boolean hasCount;
    int count = 0;
    boolean hasLabel;
    String label = "";

    public final boolean isInitialized() {
      return true;
    }

    /**
     * -1 marks the size as not yet computed; once set, every later p and a call reuses it.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int p() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (hasName()) {
        size += CodedOutputStream.b(
          1,
          getName());
      }
      if (hasId()) {
        size += CodedOutputStream.b(
          2, getId());
      }
      for (Ad element : getEntriesList()) {
        size += CodedOutputStream
          .b(3, element);
      }
      if (hasCount()) {
        size += CodedOutputStream.e(
          4, getCount());
      }
      if (hasLabel()) {
        size += CodedOutputStream.b(
          5, getLabel());
      }
      memoizedSerializedSize = size;
      return size;
    }
}
