package com.zenrimex.android.sdk.ads.self.entity;

/** A width and height in pixels; the size type tells banners apart (0 phone, 1 tablet). */
public class AdSize2 {
	private final int width;
	private final int height;
	private final int sizeType;

	public AdSize2(int width, int height) {
		this(width, height, width >= 728 ? 1 : 0);
	}

	public AdSize2(int width, int height, int sizeType) {
		this.width = width;
		this.height = height;
		this.sizeType = sizeType;
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public int getSizeType() { return sizeType; }
}
