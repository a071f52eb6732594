package com.zenrimex.android.sdk.ads.nativeads;

import android.app.Activity;
import android.content.Context;

import com.zenrimex.android.sdk.ads.beans.YumiResultBean;
import com.zenrimex.android.sdk.ads.factory.LayerCache;
import com.zenrimex.android.sdk.ads.publish.NativeContent;

import java.util.ArrayList;
import java.util.List;

/** What every ad control holds: its slot, its config, and the contents it has loaded. */
public abstract class AdControl {
	final Context context;
	final Activity activity;
	final String yumiId;
	final boolean stream;
	int feedsAdNumber = 1;
	private YumiResultBean config;
	private final List<NativeContent> contentList = new ArrayList<NativeContent>();
	private final List<NativeContent> contentBuffer = new ArrayList<NativeContent>();

	AdControl(Activity activity, String yumiId, boolean stream) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.yumiId = yumiId;
		this.stream = stream;
		this.config = LayerCache.get(yumiId);
	}

	final YumiResultBean getConfig() {
		return config;
	}

	final void setConfig(YumiResultBean config) {
		this.config = config;
	}

	/** Makes the config the one in force for the slot. */
	final void applyConfig() {
		if (config != null) {
			feedsAdNumber = Math.max(1, config.getFeedsAdNumber());
			LayerCache.put(yumiId, config);
		}
	}

	/** Loaded contents, oldest first, until the host polls them. */
	final List<NativeContent> getContentList() {
		return contentList;
	}

	/** Contents of the current round not yet handed on. */
	final List<NativeContent> getContentBuffer() {
		return contentBuffer;
	}

	/** How many more contents fit before the list is full. */
	public final int getRoomLeft() {
		return feedsAdNumber - contentList.size();
	}

	/** True once a config is in force: a new request then restarts the round. */
	final boolean isRequesting() {
		return config != null;
	}
}
