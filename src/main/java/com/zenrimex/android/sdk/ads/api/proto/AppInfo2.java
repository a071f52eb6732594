/*
 * An app entry of NetworkInfo: a label (1), a priority (2), a data blob (3) and an enabled flag
 * (4), each with the has-flag that ExtraInfoBuilder sets. p() sizes the present fields once, and
 * a(output) writes them in field order.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class AppInfo2 extends GeneratedMessageLite {

	boolean hasLabel;
	String label = "";
	boolean hasPriority;
	int priority = 0;
	boolean hasData;
	ByteString data = ByteString.a;
	boolean hasEnabled;
	boolean enabled = false;

	private static final AppInfo2 defaultInstance = new AppInfo2();

	AppInfo2() {
	}

	public static AppInfo2 getDefaultInstance() { return defaultInstance; }

	public static ExtraInfoBuilder newBuilder() { return ExtraInfoBuilder.create(); }

	public boolean hasLabel() { return hasLabel; }
	public String getLabel() { return label; }
	public boolean hasPriority() { return hasPriority; }
	public int getPriority() { return priority; }
	public boolean hasData() { return hasData; }
	public ByteString getData() { return data; }
	public boolean hasEnabled() { return hasEnabled; }
	public boolean getEnabled() { return enabled; }

	/** No field is required. */
	public boolean isAlwaysInitialized() {
		return true;
	}

	private int memoizedSize = -1;

	@Override
	public int p() {
		int size = memoizedSize;
		if (size != -1) return size;
		size = 0;
		if (hasLabel()) size += CodedOutputStream.b(1, getLabel());
		if (hasPriority()) size += CodedOutputStream.e(2, getPriority());
		if (hasData()) size += CodedOutputStream.b(3, getData());
		if (hasEnabled()) size += CodedOutputStream.b(4, getEnabled());
		memoizedSize = size;
		return size;
	}

	@Override
	public void a(CodedOutputStream output) throws IOException {
		p();
		if (hasLabel()) output.a(1, getLabel());
		if (hasPriority()) output.b(2, getPriority());
		if (hasData()) output.a(3, getData());
		if (hasEnabled()) output.a(4, getEnabled());
	}
}
