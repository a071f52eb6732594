/*
 * Builds AdMaterial instances by writing fields and has-flags directly into one private AdMaterial
 * object. Setters and adders change that object in place. mergeFrom copies another message's
 * present fields, and mergeFromStream reads encoded fields from a CodedInputStream until tag 0 or
 * a false result from the inherited a(...). build() freezes the repeated lists, returns the object
 * and clears the builder, so each builder yields one message. The overrides near the end route the
 * base class's parse and clone hooks to mergeFromStream and copy.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import com.zenrimex.android.sdk.ads.utils.protobuf.AbstractMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;
import com.zenrimex.android.sdk.ads.utils.protobuf.CodedInputStream;
import com.zenrimex.android.sdk.ads.utils.protobuf.ExtensionRegistryLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.GeneratedMessageLite;
import com.zenrimex.android.sdk.ads.utils.protobuf.MessageLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final  class AdMaterialBuilder extends GeneratedMessageLite.Builder {
  /**
   * This is the message under construction. It becomes null after build(); from then on every
   * setter and adder throws NullPointerException.
   */
  private AdMaterial material;
  
  private AdMaterialBuilder() {}

  /**
   * Always pairs the builder with a fresh AdMaterial, whose constructor has already set the enum
   * and style defaults.
   */
  static AdMaterialBuilder create() {
    AdMaterialBuilder builder = new AdMaterialBuilder();
    builder.material = new AdMaterial();
    return builder;
  }

  /**
   * Starts a new builder from the current state; because mergeFrom appends into new ArrayLists,
   * the copy's lists do not share storage with this builder's.
   */
  public AdMaterialBuilder copy() {
    return create().mergeFrom(material);
  }

  /**
   * Rejects null with NullPointerException, so a set hasType flag always goes with a non-null
   * value.
   */
  public AdMaterialBuilder setType(MaterialType value) {
    if (value == null) {
      throw new NullPointerException();
    }
    material.hasType = true;
    material.type = value;
    return this;
  }

  public AdMaterialBuilder setInteraction(InteractionType value) {
    if (value == null) {
      throw new NullPointerException();
    }
    material.hasInteraction = true;
    material.interaction = value;
    return this;
  }

  /**
   * Present singular fields in other overwrite this builder's values, lists are appended after the
   * existing entries, and style is merged field by field. For example, if this has urls [a] and
   * rank 1 and other has urls [b] and rank 2, the result has urls [a, b] and rank 2.
   */
  public AdMaterialBuilder mergeFrom(AdMaterial other) {
    // The default instance has no field set, so merging it could change nothing.
    if (other == AdMaterial.getDefaultInstance()) {
		  return this;
	  }
	
	  if (other.hasType()) {
	    setType(other.getType());
	  }
	  if (other.hasInteraction()) {
	    setInteraction(other.getInteraction());
	  }
	  if (!other.urls.isEmpty()) {
	    // An empty list here may be the shared immutable empty list, which throws on addAll, so an
	    // ArrayList replaces it first; the same check guards the other three lists.
	    if (material.urls.isEmpty()) {
	      material.urls = new ArrayList<String>();
	    }
	    material.urls.addAll(other.urls);
	  }
	  if (other.hasName()) {
	    setName(other.getName());
	  }
	  if (other.hasContent()) {
	    setContent(other.getContent());
	  }
	  if (!other.blobs.isEmpty()) {
	    if (material.blobs.isEmpty()) {
	      material.blobs = new ArrayList<ByteString>();
	    }
	    material.blobs.addAll(other.blobs);
	  }
	  if (!other.paths.isEmpty()) {
	    if (material.paths.isEmpty()) {
	      material.paths = new ArrayList<String>();
	    }
	    material.paths.addAll(other.paths);
	  }
	  if (!other.extras.isEmpty()) {
		    if (material.extras.isEmpty()) {
		      material.extras = new ArrayList<String>();
		    }
		    material.extras.addAll(other.extras);
	  }
	  if (other.hasLabel()) {
	    setLabel(other.getLabel());
	  }
	  if (other.hasRank()) {
	    setRank(other.getRank());
	  }
	  if (other.hasTitle()) {
		  setTitle(other.getTitle());
	  }
	  if (other.hasWidth()) {
	    setWidth(other.getWidth());
	  }
	  if (other.hasStyle()) {
	    mergeStyle(other.getStyle());
	  }
	  if (other.hasHeight()) {
	    setHeight(other.getHeight());
	  }
	  if (other.hasDepth()) {
	    setDepth(other.getDepth());
	  }
	  if (other.hasTag()) {
	    setTag(other.getTag());
	  }
	  if (other.hasHint()) {
	    setHint(other.getHint());
	  }
	  return this;
  }

  public AdMaterialBuilder setStyle(Size value) {
    if (value == null) {
      throw new NullPointerException();
    }
    material.hasStyle = true;
    material.style = value;
    return this;
  }

  public AdMaterialBuilder setContent(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    material.hasContent = true;
    material.content = value;
    return this;
  }

  /**
   * Each tag is the field number shifted left three bits plus the protobuf wire type: 8 is field 1
   * as a varint, 26 is field 3 length-delimited, and 138 is 17 shifted left 3 plus 2. Repeated
   * fields go through add methods, so entries accumulate, while singular fields overwrite, so the
   * last occurrence wins.
   */
  public AdMaterialBuilder mergeFromStream(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      int tag = input.a();
      switch (tag) {
        // Tag 0 ends the read normally.
        case 0:
           
          return this;
        // Any tag not listed below goes to the inherited a(...); a false result ends the read and
        // returns the builder with whatever was filled so far.
        default: {
          if (!a(input, extensionRegistry, tag)) {
             
            return this;
          }
          break;
        }
        case 8: {
          // An unknown number makes forNumber return null, and the value is dropped; for example,
          // 7 leaves any earlier type and its flag as they were.
          MaterialType value = MaterialType.forNumber(input.j());
          if (value != null) {
            setType(value);
          }
          break;
        }
        case 16: {
          InteractionType value = InteractionType.forNumber(input.j());
          if (value != null) {
            setInteraction(value);
          }
          break;
        }
        case 26: {
          addUrl(input.g());
          break;
        }
        case 34: {
          setName(input.g());
          break;
        }
        case 42: {
          setContent(input.h());
          break;
        }
        case 50: {
          addBlob(input.h());
          break;
        }
        case 58: {
          addPath(input.g());
          break;
        }
        case 66: {
          addExtra(input.g());
          break;
        }
        case 74: {
          setLabel(input.g());
          break;
        }
        case 80: {
          setRank(input.i());
          break;
        }
        case 90: {
          setTitle(input.g());
          break;
        }
        case 96: {
          setWidth(input.i());
          break;
        }
        // Repeated field-13 entries merge rather than replace: the current style seeds a new
        // SizeBuilder, the nested message is read into it, and the built result becomes the new
        // style.
        case 106: {
          SizeBuilder size = Size.newBuilder();
          if (hasStyle()) {
            size.mergeFrom(getStyle());
          }
          input.a(size, extensionRegistry);
          setStyle(size.build());
          break;
        }
        case 112: {
          setHeight(input.i());
          break;
        }
        case 120: {
          setDepth(input.i());
          break;
        }
        case 130: {
          setTag(input.g());
          break;
        }
        case 138: {
          setHint(input.g());
          break;
        }
      }
    }
  }

  public Size getStyle() {
    return material.getStyle();
  }

  /**
   * Swaps out the shared empty list before the first add, because adding to that list would throw.
   */
  public AdMaterialBuilder addUrl(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (material.urls.isEmpty()) {
      material.urls = new ArrayList<String>();
    }
    material.urls.add(value);
    return this;
  }

  /**
   * There is no range check: any int, including zero and negatives, is stored and marked present;
   * setHeight, setDepth and setRank behave the same way.
   */
  public AdMaterialBuilder setWidth(int value) {
    material.hasWidth = true;
    material.width = value;
    return this;
  }

  /**
   * Merges only when a style other than the default instance is already present; otherwise value
   * is stored as is. For example, a current width of 10 and an incoming height of 20 give a width
   * of 10 and a height of 20.
   */
  public AdMaterialBuilder mergeStyle(Size value) {
    if (material.hasStyle() &&
          material.style != Size.getDefaultInstance()) {
      material.style =
        Size.toBuilder(material.style).mergeFrom(value).build();
    } else {
      material.style = value;
    }
    material.hasStyle = true;
    return this;
  }

  public AdMaterialBuilder addBlob(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (material.blobs.isEmpty()) {
      material.blobs = new ArrayList<ByteString>();
    }
    material.blobs.add(value);
    return this;
  }

  public AdMaterialBuilder setName(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    material.hasName = true;
    material.name = value;
    return this;
  }

  /**
   * Wraps each list that is no longer the shared empty list as unmodifiable, so the returned
   * message's lists cannot be changed through its getters.
   */
  public AdMaterial build() {
    if (material == null) {
      throw new IllegalStateException(
        "build() has already been called on this Builder.");
    }
    // Freeze the repeated fields
    if (material.urls != Collections.EMPTY_LIST) {
      material.urls = Collections.unmodifiableList(material.urls);
    }
    if (material.blobs != Collections.EMPTY_LIST) {
      material.blobs = Collections.unmodifiableList(material.blobs);
    }
    if (material.paths != Collections.EMPTY_LIST) {
      material.paths = Collections.unmodifiableList(material.paths);
    }
    if (material.extras != Collections.EMPTY_LIST) {
      material.extras = Collections.unmodifiableList(material.extras);
    }
    // Clearing material detaches the returned message from the builder, and a second build()
    // throws IllegalStateException.
    AdMaterial returnMe = material;
    material = null;
    return returnMe;
  }

  // Library hooks for stream merging and cloning
  @Override
  public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  @Override
  public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  @Override
  public Object clone() {
    return copy();
  }

  @Override
  public GeneratedMessageLite.Builder e() {
    return copy();
  }

  @Override
  public AbstractMessageLite.Builder f() {
    return copy();
  }

  public AdMaterialBuilder setHeight(int value) {
    material.hasHeight = true;
    material.height = value;
    return this;
  }

  public boolean hasStyle() {
    return material.hasStyle();
  }

  public AdMaterialBuilder setDepth(int value) {
    material.hasDepth = true;
    material.depth = value;
    return this;
  }

  public AdMaterialBuilder addPath(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (material.paths.isEmpty()) {
      material.paths = new ArrayList<String>();
    }
    material.paths.add(value);
    return this;
  }

  public AdMaterialBuilder addExtra(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (material.extras.isEmpty()) {
      material.extras = new ArrayList<String>();
    }
    material.extras.add(value);
    return this;
  }

  public AdMaterialBuilder setLabel(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    material.hasLabel = true;
    material.label = value;
    return this;
  }

  public AdMaterialBuilder setRank(int value) {
	    material.hasRank = true;
	    material.rank = value;
	    return this;
	  } 
  
  public AdMaterialBuilder setTitle(String value) {
	    if (value == null) {
	      throw new NullPointerException();
	    }
	    material.hasTitle = true;
	    material.title = value;
	    return this;
	  }
  
  public AdMaterialBuilder setTag(String value) {
	    if (value == null) {
	      throw new NullPointerException();
	    }
	    material.hasTag = true;
	    material.tag = value;
	    return this;
	  }
  
  public AdMaterialBuilder setHint(String value) {
	    if (value == null) {
	      throw new NullPointerException();
	    }
	    material.hasHint = true;
	    material.hint = value;
	    return this;
	  }
  
}
