package com.altavel.adsdk;

import android.os.Message;

/**
 * A handler message carrying one object.
 */
public class ActionMessage {
	public static Message obtain(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}
}
