/*
 * Loads drawables from the app's assets, and turns any drawable into a bitmap and then PNG bytes.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Images of the SDK: its art from the app's assets, and a drawable turned into PNG bytes.
 */
public class PicUtils {

	/**
	 * Returns null when the asset is missing or cannot be decoded.
	 */
	public static Drawable loadImageFromAsserts(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			Drawable drawable = Drawable.createFromStream(in, fileName);
			in.close();
			return drawable;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A BitmapDrawable hands back its own bitmap; any other drawable is drawn onto a new ARGB
	 * bitmap of its intrinsic size, at least 1x1 because drawables such as plain colors report -1.
	 */
	public static Bitmap drawableToBitamp(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
