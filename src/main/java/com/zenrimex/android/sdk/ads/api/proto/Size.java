/*
 * Holds an optional width and height as a small nested message, which AdMaterial stores as its
 * style. Each field pairs with a has-flag that only SizeBuilder sets. p() sizes the present fields
 * and caches the result, and a(output) writes them as fields 1 and 2.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class Size extends GeneratedMessageLite {

	// width = 1;
	boolean hasWidth;
	int width = 0;
	public boolean hasWidth() { return hasWidth;}
	public int getWidth() {return width;}

	// height = 2;
	boolean hasHeight;
	int height = 0;
	public boolean hasHeight() { return hasHeight;}
	public int getHeight() { return height;}

	private Size(boolean unused) {
	}
	private static final Size defaultInstance = new Size(true);
	// The default instance skips initFields() in its constructor and is initialized here.
	static { AdProtos.init(); defaultInstance.initFields(); }
	public static Size getDefaultInstance() { return defaultInstance;}

	// Every other instance runs initFields() on construction.
	Size() { initFields();
	}

	/**
	 * Sets nothing, because both fields already default to 0 with their flags false.
	 */
	private void initFields() {
	}
	
	public static SizeBuilder newBuilder() { return SizeBuilder.create();
	}
	
	public static SizeBuilder toBuilder(Size prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	/**
	 * -1 marks the size as not yet computed.
	 */
	private int memoizedSize = -1;
	@Override
	public int p() {
		int size = memoizedSize;
		if (size != -1) return size;

		size = 0;
	    if (hasWidth()) {
	      size += CodedOutputStream.e(1, getWidth());
	    }
	    if (hasHeight()) {
	      size += CodedOutputStream.e(2, getHeight());
	    }
	    memoizedSize = size;
		return size;
	}

	@Override
	public void a(CodedOutputStream output)
	                    throws IOException {
	    // Fills the cached size before writing, then writes width and then height, each only if
	    // its flag is set.
	    p();
	    if (hasWidth()) {
	      output.b(1, getWidth());
	    }
	    if (hasHeight()) {
	      output.b(2, getHeight());
	    }
	}

}
