package com.zenrimex.android.sdk.ads.publish.enumbean;

/** The ad format a layer serves; native feeds are the stream type. */
public enum LayerType {
	TYPE_STREAM(3);

	private final int type;

	LayerType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
