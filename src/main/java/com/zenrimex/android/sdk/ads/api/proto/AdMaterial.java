/*
 * Holds one ad material as a protobuf-style message. It has optional scalar, enum, string and
 * nested fields, each paired with a has-flag, plus four repeated lists. Only AdMaterialBuilder
 * fills an instance: it writes fields and flags directly on a fresh object, then hands that object
 * out from build(). p() adds up the encoded size of every present field and caches the total.
 * a(output) writes the same fields in field-number order, 1 through 17. Callers should check
 * hasX() before trusting getX(), because an unset field still returns its default.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedOutputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class AdMaterial extends GeneratedMessageLite {

	// 素材类型
	boolean hasType;
	/**
	 * Has no field initializer, so it stays null until initFields() sets it to NO_TYPE; after
	 * that, getType() never returns null for an unset type.
	 */
	MaterialType type;
	public boolean hasType() { return hasType;}
	public MaterialType getType() { return type;}

	// 交互类型
	boolean hasInteraction;
	InteractionType interaction;
	public boolean hasInteraction() { return hasInteraction;}
	public InteractionType getInteraction() { return interaction;}

	// 链接地址列表
	List<String> urls = Collections.emptyList();
	/**
	 * Returns the stored list itself. Before build() this is the builder's live ArrayList; after
	 * build() it is unmodifiable, or the shared empty list if no url was added.
	 */
	public List<String> getUrlList() { return urls;}

	// 素材名称
	boolean hasName;
	String name = "";
	public boolean hasName() { return hasName;}
	public String getName() { return name;}

	// 素材内容
	boolean hasContent;
	ByteString content = ByteString.a;
	public boolean hasContent() { return hasContent;}
	public ByteString getContent() { return content;}

	// 素材本地内容列表
	List<ByteString> blobs = Collections.emptyList();
	public List<ByteString> getBlobList() {return blobs;}
	/**
	 * Uses List.get, so an idx outside 0 to size minus 1 throws IndexOutOfBoundsException,
	 * including on an empty list.
	 */
	public ByteString getBlob(int idx) {return blobs.get(idx);}

	// 本地文件名列表
	List<String> paths = Collections.emptyList();
	public List<String> getPathList() { return paths;}
	public String getPath(int idx) { return paths.get(idx);}

	List<String> extras = Collections.emptyList();
	public List<String> getExtraList() { return extras;}
	public String getExtra(int idx) { return extras.get(idx);}
	public int extraCount() { return extras.size();}

	boolean hasLabel;
	String label = "";
	public boolean hasLabel() { return hasLabel;}
	public String getLabel() { return label;}

	boolean hasRank;
	int rank = 0;
	public boolean hasRank() { return hasRank;}
	public int getRank() { return rank;}

	boolean hasTitle;
	String title = "";
	public boolean hasTitle() { return hasTitle;}
	public String getTitle() { return title;}

	boolean hasWidth;
	int width = 0;
	public boolean hasWidth() { return hasWidth;}
	public int getWidth() { return width;}

	boolean hasStyle;
	/**
	 * initFields() sets this to Size's default instance, and mergeStyle compares against that same
	 * instance to choose between merging and replacing.
	 */
	Size style;
	public boolean hasStyle() { return hasStyle;}
	public Size getStyle() { return style;}

	boolean hasHeight;
	int height = 0;
	public boolean hasHeight() { return hasHeight;}
	public int getHeight() { return height;}

	boolean hasDepth;
	int depth = 0;
	public boolean hasDepth() { return hasDepth;}
	public int getDepth() { return depth;}

	boolean hasTag;
	String tag = "";
	public boolean hasTag() { return hasTag;}
	public String getTag() { return tag;}

	// 提示文字
	boolean hasHint;
	String hint = "";
	public boolean hasHint() { return hasHint;}
	public String getHint() { return hint;}
	
	/**
	 * The boolean only separates this signature from the no-arg constructor and is never read;
	 * type, interaction and style stay null until the static block runs.
	 */
	private AdMaterial(boolean unused) {}
	private static final AdMaterial defaultInstance = new AdMaterial(true);
	// The default instance skips initFields() in its constructor and is initialized here.
	static { AdProtos.init(); defaultInstance.initFields(); }
	public  static AdMaterial getDefaultInstance() { return defaultInstance;}

	// Every other instance runs initFields() on construction.
	AdMaterial() { initFields();}

	/**
	 * Sets only the three reference fields that lack initializers; strings, ints and lists already
	 * get their defaults where they are declared.
	 */
	private void initFields() { 
		type = MaterialType.NO_TYPE;
		interaction = InteractionType.NO_INTERACTION;
		style = Size.getDefaultInstance();
	}

	public static AdMaterialBuilder newBuilder() { return AdMaterialBuilder.create();}
	/**
	 * Copies the prototype's present fields into a new builder; lists are appended into fresh
	 * ArrayLists, so adding to the builder leaves the prototype's lists untouched.
	 */
	public static AdMaterialBuilder toBuilder(AdMaterial prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	/**
	 * -1 means the size has not been computed yet, since a real size is always zero or more.
	 */
	private int memoizedSize = -1;
	/**
	 * Sums the encoded size of each present field and stores the total in memoizedSize, so later
	 * calls return the cached value without walking the fields again.
	 */
	@Override
	public int p() {
		int size = memoizedSize;
		if (size != -1) return size;

		size = 0;
		if (hasType()) {
			size += CodedOutputStream.f(1, getType().a());
		}
		if (hasInteraction()) {
			size += CodedOutputStream.f(2, getInteraction().a());
		}
		{
			int dataSize = 0;
			for (String element : getUrlList()) {
				dataSize += CodedOutputStream.b(element);
			}
			size += dataSize;
			// Each url costs its own encoded length plus one tag byte, because tag 26 (field 3,
			// wire type 2) fits in one varint byte; for example, two urls add 2 tag bytes.
			size += 1 * getUrlList().size();
		}
		if (hasName()) {
			size += CodedOutputStream.b(4, getName());
		}
		if (hasContent()) {
			size += CodedOutputStream.b(5, getContent());
		}
		{
			// Uses the same one-byte tag rule as urls: tags 50, 58 and 66 for fields 6, 7 and 8
			// are all below 128.
			int dataSize = 0;
			for (ByteString element : getBlobList()) {
				dataSize += CodedOutputStream.b(element);
			}
			size += dataSize;
			size += 1 * getBlobList().size();
		}
		{
			int dataSize = 0;
			for (String element : getPathList()) {
				dataSize += CodedOutputStream.b(element);
			}
			size += dataSize;
			size += 1 * getPathList().size();
		}
		{
			int dataSize = 0;
			for (String element : getExtraList()) {
				dataSize += CodedOutputStream.b(element);
			}
			size += dataSize;
			size += 1 * getExtraList().size();
		}
		if (hasLabel()) {
			size += CodedOutputStream.b(9, getLabel());
		}
		if (hasRank()) {
			size += CodedOutputStream.e(10, getRank());
		}
		if (hasTitle()) {
			size += CodedOutputStream.b(11, getTitle());
		}
		if (hasWidth()) {
			size += CodedOutputStream.e(12, getWidth());
		}
		if (hasStyle()) {
			size += CodedOutputStream.b(13, getStyle());
		}
		if (hasHeight()) {
			size += CodedOutputStream.e(14, getHeight());
		}
		if (hasDepth()) {
			size += CodedOutputStream.e(15, getDepth());
		}
		if (hasTag()) {
			size += CodedOutputStream.b(16, getTag());
		}
		if (hasHint()) {
			size += CodedOutputStream.b(17, getHint());
		}
		memoizedSize = size;
		return size;
	}

	/**
	 * Calls p() first so the cached size is set before any byte is written. It then emits exactly
	 * the fields p() counted, so a field added to one of the two methods must also be added to the
	 * other.
	 */
	@Override
	public void a(CodedOutputStream output)
	                    throws IOException {
		p();
		if (hasType()) {
			output.c(1, getType().a());
		}
		if (hasInteraction()) {
			output.c(2, getInteraction().a());
		}
		for (String element : getUrlList()) {
			output.a(3, element);
		}
		if (hasName()) {
			output.a(4, getName());
		}
		if (hasContent()) {
			output.a(5, getContent());
		}
		for (ByteString element : getBlobList()) {
			output.a(6, element);
		}
		for (String element : getPathList()) {
			output.a(7, element);
		}
		for (String element : getExtraList()) {
			output.a(8, element);
		}
		if (hasLabel()) {
			output.a(9, getLabel());
		}
		if (hasRank()) {
			output.b(10, getRank());
		}
		if (hasTitle()) {
			output.a(11, getTitle());
		}
		if (hasWidth()) {
			output.b(12, getWidth());
		}
		if (hasStyle()) {
			output.a(13, getStyle());
		}
		if (hasHeight()) {
			output.b(14, getHeight());
		}
		if (hasDepth()) {
			output.b(15, getDepth());
		}
		if (hasTag()) {
			output.a(16, getTag());
		}
		if (hasHint()) {
			output.a(17, getHint());
		}
	}

}
