/*
 * Loads a PNG from the app's assets as a Drawable, returning null and logging the error when the
 * file is missing, the context is null or decoding fails.
 */
package com.zenrimex.android.sdk.ads.self.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

import java.io.InputStream;

/** The SDK's images, from assets/<name>.png (names that are no legal resource names). */
public final class ResourceLoader {
	private ResourceLoader() {
	}

	public static Drawable getDrawable(String name, Context context) {
		try {
			InputStream in = context.getAssets().open(name + ".png");
			try {
				// The stream is closed in finally, after decoding and on errors alike.
				return Drawable.createFromStream(in, name);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			ZplayDebug.e("ResourceLoader", "no image " + name, e, true);
			return null;
		}
	}
}
