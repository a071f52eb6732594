/*
 * Screen helpers for orientation, real display size, tablet detection and dp/px conversion. On API
 * 17 and later, the Activity variants measure the full physical display with getRealSize, which
 * can include system bar areas that the resource DisplayMetrics leave out. On older versions they
 * fall back to Display or to the Context variant. Tablet detection uses the same diagonal
 * threshold of 8 as DeviceInfo.isTablet but returns a boolean.
 */
package com.zenrimex.android.sdk.ads.utils.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

/**
 * 屏幕相关辅助类
 */
public final class ScreenUtils {

	/**
	 * 是否竖屏
	 */
	public static final boolean isPortrait(Context context) {
		int[] ss = DeviceInfo.getScreenSize(context);
		// A square screen counts as portrait.
		return ss[0] <= ss[1];
	}

	/**
	 * 获取真实的屏幕大小
	 */
	public static final int[] getRealScreenSize(Activity activity) {
		// getRealSize is only available from API 17; below that, getWidth and getHeight report the
		// size available to the app.
		if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point point = new Point();
			activity.getWindowManager().getDefaultDisplay().getRealSize(point);
			return new int[] { point.x, point.y };
		} else {
			Display dm = activity.getWindowManager().getDefaultDisplay();
			return new int[] { dm.getWidth(), dm.getHeight() };
		}
	}

	/**
	 * 判断是否是平板
	 */
	public static final boolean isTablet(Activity activity) {
		if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point point = new Point();
			activity.getWindowManager().getDefaultDisplay().getRealSize(point);

			float width = point.x;
			float height = point.y;

			android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();

			double diagonalPixel = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
			float density = dm.density;
			double diagonalDp = diagonalPixel / (160 * density);

			if (diagonalDp < 8.0000000) {
				return false;
			} else {
				return true;
			}
		} else {
			// Below API 17, the Context overload measures with the resource display metrics
			// instead of the real display size.
			return isTablet(activity.getApplicationContext());
		}
	}

	/**
	 * 判断是否是平板
	 */
	public static final boolean isTablet(Context activity) {

		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		float width = dm.widthPixels;
		float height = dm.heightPixels;

		double diagonalPixel = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		float density = dm.density;
		double diagonalDp = diagonalPixel / (160 * density);

		if (diagonalDp < 8.0000000) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 根据手机的分辨率从 dp(像素点) 的单位 转成为 px()
	 */
	public static final int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest integer. For
		// example, 11 dp at density 1.5 is 16.5 + 0.5 = 17 px.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px 的单位 转成为 dp
	 */
	public static final int pxToDp(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds the same way as dpToPx: 25 px at density 2.0 is 12.5 + 0.5 = 13 dp.
		return (int) (px / density + 0.5f);
	}
}
