package com.zenrimex.android.sdk.ads.utils;

import com.zenrimex.android.sdk.ads.utils.storage.StorageUtil;

import java.io.File;

/** The SDK's cached ad videos, which a new request round makes stale. */
public final class AdCacheUtils {
	private AdCacheUtils() {
	}

	public static void clearCache() {
		File[] files = new File(StorageUtil.getRootPath(), ".zplay/zplayAD/vediocache").listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
