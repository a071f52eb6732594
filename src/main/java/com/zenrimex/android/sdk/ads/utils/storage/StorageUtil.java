package com.zenrimex.android.sdk.ads.utils.storage;

import android.os.Environment;

/** Where the SDK keeps its files: the external storage root, as its paths below it expect. */
public final class StorageUtil {
	private StorageUtil() {
	}

	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The extension of the file a URL names, "mp4" when it has none. */
	public static String getFileExtension(String url) {
		String path = url == null ? "" : url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1) : "mp4";
	}
}
