/*
 * Serialises a JSON body held by the instance, resolves its path against the server setting, and
 * posts it on a new thread, delivering the reply to an AdRequestCallback through a main-looper
 * Handler. Callers replace or extend the body first, then call send, request or setCallback; each
 * of the three starts a request. Static helpers report whether the active network is connected and
 * whether it is Wi-Fi.
 */
package com.zenrimex.android.sdk.ads.self.request.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts one JSON body to a path of the ad server and hands the reply to a callback on the main
 * thread. The server's address is a setting: the JVM property {@value #SERVER_SETTING} or the
 * manifest meta-data of the same name; a path that is already a URL is used as it is.
 */
public class AdRequestSender {
	public static final String SERVER_SETTING = "com.zenrimex.android.sdk.ads.server";
	private static final String TAG = "AdRequestSender";

	/**
	 * Either a path relative to the server setting or a full http or https URL, resolved only when
	 * a request starts.
	 */
	private final String path;
	private final Context context;
	/**
	 * Starts as an empty object, so a request with no body set posts "{}"; the setters replace it
	 * and put adds to whichever object is current.
	 */
	private JSONObject body = new JSONObject();

	public AdRequestSender(String path, Context context) {
		this.path = path;
		// Only the application context is kept, so a sender handed an Activity does not hold that
		// Activity.
		this.context = context == null ? null : context.getApplicationContext();
	}

	/** The absolute URL of a server path, from the server setting. */
	public static String absoluteUrl(Context context, String path) {
		// A full URL skips the server setting entirely, even when one is configured.
		if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
			return path;
		}
		// The JVM property is checked first; the manifest meta-data is read only when the property
		// is missing or empty.
		String base = System.getProperty(SERVER_SETTING);
		if ((base == null || base.isEmpty()) && context != null) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				base = meta == null ? null : meta.getString(SERVER_SETTING);
			} catch (Exception e) {
				base = null;
			}
		}
		// With no setting at all the base is empty and the path comes back unchanged, because
		// neither slash rule below applies to an empty base.
		if (base == null) {
			base = "";
		}
		String rest = path == null ? "" : path;
		// Exactly one slash joins base and path: base "a/" with path "/b" drops one slash, and
		// base "a" with path "b" adds one, both giving "a/b".
		if (base.endsWith("/") && rest.startsWith("/")) {
			rest = rest.substring(1);
		} else if (!base.isEmpty() && !base.endsWith("/") && !rest.startsWith("/")) {
			rest = "/" + rest;
		}
		return base + rest;
	}

	public void setParams(JSONObject json) { body = json; }
	public void setRequestJson(JSONObject json) { body = json; }
	public void setRequestData(JSONObject json) { body = json; }
	public void setRequestBody(JSONObject json) { body = json; }

	/** Adds one field to the body; a map becomes a nested object. */
	public void put(String key, Object value) {
		try {
			// A Map value is wrapped in a JSONObject so that it serialises as a nested object.
			body.put(key, value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
		} catch (JSONException e) {
			ZplayDebug.e_s(TAG, "put " + key, e, true);
		}
	}

	/**
	 * send, request and setCallback all start a new request, so calling any of them twice posts
	 * the body twice.
	 */
	public void send(AdRequestCallback callback) { start(callback); }
	public void request(AdRequestCallback callback) { start(callback); }
	public void setCallback(AdRequestCallback callback) { start(callback); }

	private void start(final AdRequestCallback callback) {
		// The URL and the body text are fixed here, on the caller's thread, so later changes to
		// the body do not affect a request already started.
		final String url = absoluteUrl(context, path);
		final String data = body.toString();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = null;
				String message = data;
				try {
					reply = post(url, data);
				} catch (Exception e) {
					// On failure the second callback argument carries the exception message, or
					// the text "null" when the message is null, and the response stays null.
					message = String.valueOf(e.getMessage());
					ZplayDebug.e_s(TAG, "request to " + url + " failed", e, true);
				}
				final String response = reply;
				final String second = message;
				// A null callback still sends the request; only the reply is dropped.
				if (callback != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(response, second);
						}
					});
				}
			}
		}).start();
	}

	private static String post(String url, String data) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading each time out after 10 seconds, and a timeout arrives as an
			// exception that takes the failure path in start.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(data.getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			// Any status other than 200, including other 2xx codes, is thrown as an IOException
			// and reported as a failure.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until read returns 0 or -1, then decodes all of the bytes
			// at once as UTF-8.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			connection.disconnect();
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no ConnectivityManager or no active network; both callers
		// then report false.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean hasNetwork(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// The network must be active, connected and of the Wi-Fi type, so a connected mobile
		// network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Downloads start without asking only on Wi-Fi. */
	public static boolean canDownloadDirectly(Context context) {
		return isWifiConnected(context);
	}
}
