/*
 * Static helpers for the ad SDK: fetching image bytes over HTTP, saving and rotating bitmaps,
 * clearing the download directory at most once a day, telling web URLs from deep links,
 * RSA-encrypting data into a query string, and joining or splitting lists with "@@". getImage
 * hands its stream to readStream, and DeleteDownLoadContentFileByTimeInterval drives
 * deleteDirWihtFile from a timestamp stored through PreferencesHelper. The only shared state is
 * the two-thread pool field; every other method works only on its arguments.
 */
package com.altavel.adsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import com.altavel.adsdk.DownloadService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Utils {
	private static ThreadPoolExecutor mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);

	/**
	 * Returns the body only for HTTP 200; any other status, and any exception such as a malformed
	 * URL or a read timeout after 6 seconds, gives null.
	 */
	public static byte[] getImage(String path) {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(6 * 1000);
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream is = conn.getInputStream();
				// readStream closes the stream itself, so the close that follows is a second close
				// of the same stream.
				byte[] data = readStream(is);
				is.close();
				return data;
			}
		} catch (Exception e) {
			return null;
		}

		return null;
	}

	/**
	 * Reads 1024 bytes at a time until read returns -1 and closes the input stream, so callers
	 * must not use it afterwards; an empty stream gives an empty array.
	 */
	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = in.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
		}
		bout.close();
		in.close();

		return bout.toByteArray();
	}

	/**
	 * The name is appended straight onto DL_PATH, so the path must end with a separator: "/dl/"
	 * plus "x" gives "/dl/x.png". Errors while creating, flushing or closing the file are only
	 * printed. The method returns the absolute path, or the marker below when compress throws.
	 */
	public static String saveBitmap(String imgName, Bitmap mBitmap) {
		if (!new File(DownloadService.DL_PATH).exists()) {
			new File(DownloadService.DL_PATH).mkdirs();
		}
		File f = new File(DownloadService.DL_PATH + imgName + ".png");
		try {
			f.createNewFile();
		} catch (IOException e) {
			System.out.println("在保存图片时出错：" + e.toString());
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
		
			e.printStackTrace();
		}
		// The caller sees this marker only when compress throws.
		String filePath = "create_bitmap_error";
		try {
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (Exception e) {
			try {
				fOut.close();
			} catch (Exception ce) {
			}
			return filePath;
		}
		try {
			fOut.flush();
		} catch (IOException e) {
		
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
		
			e.printStackTrace();
		}
		filePath = f.getAbsolutePath();

		return filePath;
	}

	/**
	 * A 90-degree rotation turns a w×h bitmap into an h×w one. The source is recycled only when
	 * createBitmap returned a new object, because for an identity transform such as 0 degrees it
	 * can hand back the same bitmap.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float rotateDegree) {
		if (bitmap == null)
			return null;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix mtx = new Matrix();
		mtx.setRotate(rotateDegree);

		Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
		if (!rotaBitmap.equals(bitmap)) {
			bitmap.recycle();
		}
		return rotaBitmap;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True when the file exists and the path contains ".apk" or ".ap" or lacks ".tmp": "/x/a.apk"
	 * and "/x/a" pass, "/x/a.tmp" fails.
	 */
	public static boolean apkExists(String packagePath) {

		File file = new File(packagePath);
		SDKLog.e("info", "exists:" + file.exists());
		if (file != null && file.exists()
				&& (packagePath.contains(".apk") || packagePath.contains(".ap") || !packagePath.contains(".tmp"))) {
			return true;

		} else {

			return false;
		}

	}

	/**
	 * Subdirectories are emptied but kept, since the recursive call passes false. The top
	 * directory is deleted only when deletedir is true, after its contents are gone.
	 */
	public static void deleteDirWihtFile(File dir, boolean deletedir) {
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return;
		}

		SDKLog.e("info:", "deleteDirWihtFile--->");
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();

			else if (file.isDirectory())
				deleteDirWihtFile(file, false);
		}

		if (deletedir) {
			dir.delete();
		}
	}

	/**
	 * On first use the stored time is 0, so the current time is saved and nothing is deleted.
	 * Later, once at least one whole day has passed, the download directory is emptied but kept
	 * and the timestamp is reset. For example, 30 hours gives a = 1 and triggers cleanup; 23 hours
	 * gives a = 0.
	 */
	public static void DeleteDownLoadContentFileByTimeInterval(Context mContext) {
		try {
			if (PreferencesHelper.getInstance(mContext).getDelDirTime() == 0) {
				PreferencesHelper.getInstance(mContext).saveDelDirTime();
			}

			long s = PreferencesHelper.getInstance(mContext).getDelDirTime();
			long t = System.currentTimeMillis();
			SDKLog.e("info", "s-->" + (t - s) + "   t-->86400000");
			// whole days elapsed since the last cleanup
			long a = (t - s) / 86400000L;
			SDKLog.e("info", "s--->" + a);
			if (a >= 1) {
				Utils.deleteDirWihtFile(new File(DownloadService.DL_PATH), false);
				PreferencesHelper.getInstance(mContext).saveDelDirTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each "params" value that contains "url" is parsed as JSON, and its "url" field replaces the
	 * result, so the last matching value wins. With no match, or when JSON parsing fails, the
	 * input is returned unchanged.
	 */
	public static String getUrlFromDepLink(String url) {
		Uri uri = Uri.parse(url);
		for (String str : Uri.parse(url).getQueryParameterNames()) {
			if (str.equals("params")) {
				List<String> u = uri.getQueryParameters("params");
				SDKLog.e("info", u.toString());

				for (String s : u) {
					if (s.contains("url")) {
						try {
							JSONObject jo = new JSONObject(s);
							url = jo.getString("url");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

		SDKLog.e("info", "getUrlFromDepLink:" + url);
		return url;

	}

	/**
	 * True when at least one activity resolves the intent; any exception counts as false.
	 */
	public static boolean deviceCanHandleIntent(Context context, Intent intent) {
		try {
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
			return !activities.isEmpty();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The prefix check is case-sensitive, and null gives false.
	 */
	public static boolean isHttpUrl(String url) {
		return (url != null) && (url.startsWith("http:") || url.startsWith("https:"));
	}

	/**
	 * Null, and any string not starting with lowercase "http:" or "https:", counts as a deep link.
	 */
	public static boolean isDeepLink(String url) {
		return !isHttpUrl(url);
	}

	private static final int MAX_ENCRYPT_BLOCK = 240;

	/**
	 * The Base64 X.509 key builds an RSA/ECB/PKCS1Padding cipher, and the data is encrypted in
	 * pieces of at most MAX_ENCRYPT_BLOCK bytes, each Base64- then URL-encoded as strN. For 500
	 * bytes this gives str0 and str1 (240 bytes each) and str2 (20 bytes), then "num=3&encode=1".
	 * Empty data gives just "num=0&encode=1". A piece larger than the key allows under PKCS#1
	 * padding makes doFinal throw.
	 */
	private static String encryptByPublic(byte[] data, String publicKey) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = null;
		byte[] keyBytes = Base64.decode(publicKey);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
		cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicK);

		int inputLen = data.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuffer sMsg = new StringBuffer();
		int num = 0;
		// The offset is recomputed from num after each piece rather than moved forward by the
		// piece length.
		for (int offSet = 0; inputLen - offSet > 0; offSet = num * MAX_ENCRYPT_BLOCK) {
			if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
				sMsg.append("str" + num).append("="
						+ URLEncoder.encode(Base64.encode(cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK))));
				sMsg.append("&");
			} else {
				sMsg.append("str" + num).append(
						"=" + URLEncoder.encode(Base64.encode(cipher.doFinal(data, offSet, inputLen - offSet))));
				sMsg.append("&");
			}
			num++;

		}
		sMsg.append("num=" + num).append("&").append("encode=1");
		return sMsg.toString();
	}

	private static final String KEY_ALGORITHM = "RSA";

	public static String list2String(List<String> list) {
		String itemop = "@@";
		StringBuffer sb = new StringBuffer();
		try {
			for (String str : list) {
				str += itemop;
				sb.append(str);
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	public static ArrayList<String> string2List(String str) {
		String itemop = "@@";
		ArrayList<String> list = new ArrayList<String>();
		try {
			SDKLog.e("info", "下载上报:" + str);
			for (String item : str.split(itemop)) {
				if (item.length() > 0) {
					list.add(item);
				}
			}
		} catch (Exception e) {

		}
		return list;
	}
}
