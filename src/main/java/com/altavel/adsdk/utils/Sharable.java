package com.altavel.adsdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Hands an object to an activity of the same process: the intent carries only the key, and the
 * object waits here under it.
 */
public class Sharable implements Parcelable {
	private static final HashMap<String, Object> objects = new HashMap<String, Object>();
	private final String key;

	public Sharable(Object obj, String key) {
		this.key = key;
		synchronized (objects) {
			objects.put(key, obj);
		}
	}

	private Sharable(String key) {
		this.key = key;
	}

	public Object obj() {
		synchronized (objects) {
			return objects.get(key);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
	}

	public static final Creator<Sharable> CREATOR = new Creator<Sharable>() {
		@Override
		public Sharable createFromParcel(Parcel source) {
			return new Sharable(source.readString());
		}

		@Override
		public Sharable[] newArray(int size) {
			return new Sharable[size];
		}
	};
}
