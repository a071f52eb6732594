package com.zenrimex.android.sdk.ads.utils;

import android.util.Log;

/**
 * The SDK's log. Each call names its tag and message; the last argument turns the line on.
 * The _s forms are the same lines from the SDK's own ads.
 */
public final class ZplayDebug {
	private ZplayDebug() {
	}

	public static void v(String tag, String msg, boolean on) { if (on) Log.v(tag, msg); }
	public static void v_s(String tag, String msg, boolean on) { v(tag, msg, on); }
	public static void d(String tag, String msg, boolean on) { if (on) Log.d(tag, msg); }
	public static void d_s(String tag, String msg, boolean on) { d(tag, msg, on); }
	public static void i(String tag, String msg, boolean on) { if (on) Log.i(tag, msg); }
	public static void i_s(String tag, String msg, boolean on) { i(tag, msg, on); }
	public static void w(String tag, String msg, boolean on) { if (on) Log.w(tag, msg); }
	public static void w_s(String tag, String msg, boolean on) { w(tag, msg, on); }
	public static void e(String tag, String msg, boolean on) { if (on) Log.e(tag, msg); }
	public static void e_s(String tag, String msg, boolean on) { e(tag, msg, on); }
	public static void e(String tag, String msg, Throwable error, boolean on) { if (on) Log.e(tag, msg, error); }
	public static void e_s(String tag, String msg, Throwable error, boolean on) { e(tag, msg, error, on); }
}
