/*
 * Shared helpers of the SDK: request and session ids, digests and the POST sign, URL macros,
 * JSON to map, dp to pixels, bitmaps from assets, the SDK's cache folders, small file stores and
 * the openers of a browser, a market or a tracking URL. Several callers name one job differently;
 * those names are kept as one-line forwards to the one method that does it.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Utils {
    /** Macros a tracking or action URL may hold, filled in this order by replaceMacros. */
    static final String[] MACROS = {"{IMPRESSION_ID}", "{END_TIME}", "{CLICK_ID}", "{START_TIME}", "{CAMPAIGN_ID}", "{CREATIVE_ID}"};

    private Utils() {
    }

    /** A request id: the time to the millisecond and four random hex digits. */
    static String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(date)
                + UUID.randomUUID().toString().substring(0, 4);
    }

    static String generateRequestId(Date date) { return formatDate(date); }

    static String createRequestId(Date date) { return formatDate(date); }

    static String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** SHA-256 of the UTF-8 text, in lower-case hex. */
    static String digest(String text) {
        return hash("SHA-256", text);
    }

    static String md5(String text) {
        return hash("MD5", text);
    }

    private static String hash(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** URL-safe Base64 of the text, without padding or line breaks. */
    static String encode(String text) {
        return Base64.encodeToString(String.valueOf(text).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Fills the time macro of a request body or URL. */
    static String replaceMacros(String text) {
        return text == null ? null : text.replace("{TIMESTAMP}", String.valueOf(System.currentTimeMillis()));
    }

    static String replaceMacros(String url, String first, long second, String third, long fourth, String fifth, String sixth) {
        if (url == null) return null;
        String[] values = {first, String.valueOf(second), third, String.valueOf(fourth), fifth, sixth};
        String result = replaceMacros(url);
        for (int i = 0; i < MACROS.length; i++) {
            result = result.replace(MACROS[i], values[i] == null ? "" : Uri.encode(values[i]));
        }
        return result;
    }

    /** Spaces in a GET address are encoded; the rest is used as given. */
    static String buildUrl(String url) {
        return url.replace(" ", "%20");
    }

    static String buildActionUrl(String url, String appId, String deviceId, String adId, String sessionId, String cid, String crid) {
        return appendQuery(url, new String[]{"appid", appId, "deviceid", deviceId, "adid", adId, "sessionid", sessionId, "cid", cid, "crid", crid});
    }

    /** The tracking record: the URL with its key, play position, extra data and length appended. */
    static String buildTrackingUrl(String url, String key, long position, String extra, long length, String cid, String crid) {
        return appendQuery(url, new String[]{"key", key, "position", String.valueOf(position), "extra", extra,
                "length", String.valueOf(length), "cid", cid, "crid", crid});
    }

    private static String appendQuery(String url, String[] pairs) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] == null) continue;
            sb.append(sep).append(pairs[i]).append('=').append(Uri.encode(pairs[i + 1]));
            sep = '&';
        }
        return sb.toString();
    }

    static Map<String, Object> parseJsonMap(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    static Map<String, Object> jsonToMap(String json) throws JSONException { return parseJsonMap(json); }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONObject) value = toMap((JSONObject) value);
            else if (value instanceof JSONArray) {
                List<Object> list = new ArrayList<>();
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    list.add(item instanceof JSONObject ? toMap((JSONObject) item) : item);
                }
                value = list;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * The share link's query, "{json}" or "k=v&k2=v2" from "centrixlinkad://share?...", as a map,
     * taken whole. Every key the callers read is there, empty when the link lacks it.
     */
    static Map parseShareParams(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("thumbImage", "");
        if (url == null) return map;
        try {
            String query = URLDecoder.decode(url, "UTF-8");
            if (query.trim().startsWith("{")) {
                map.putAll(parseJsonMap(query));
            } else {
                for (String pair : url.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    static int dipToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    static int dipToPx(Context context, float dp) { return dipToPx(context, (double) dp); }

    static int dpToPx(Context context, float dp) { return dipToPx(context, (double) dp); }

    /** A bitmap from the app's assets, or null when there is none. */
    static Bitmap loadBitmap(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.logWarn("Dorrarex", "no asset " + asset);
            return null;
        }
    }

    static Bitmap loadImage(Context context, String asset) { return loadBitmap(context, asset); }

    /** The SDK's folder, e.g. <cache>/DorrarexAD, or null when no usable cache exists. */
    static String getCacheDirPath(Context context) {
        File dir = FileCacheEngine.getCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    static String getCachePath(Context context) { return getCacheDirPath(context); }

    static String getSdkPath(Context context) { return getCacheDirPath(context); }

    static String getBaseDir(Context context) { return getCacheDirPath(context); }

    static void writeJsonToFile(String path, JSONObject json) {
        writeBytes(path, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void writeJson(String path, JSONObject json) { writeJsonToFile(path, json); }

    static void saveObject(String path, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Object readObject(String path) {
        if (!new File(path).isFile()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The list as one JSON array of its items' fields, or an empty file for none. */
    static void saveToFile(String path, List<VideoAdEvent> events) {
        JSONArray array = new JSONArray();
        if (events != null) {
            for (VideoAdEvent event : events) array.put(new JSONObject(event.toMap()));
        }
        writeBytes(path, array.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void writeBytes(String path, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static byte[] readFileBytes(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The market app when one is named and installed, else the link in a browser. */
    static void openMarket(Context context, String url, String market) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(market)) intent.setPackage(market);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openBrowser(context, url);
        }
    }

    /** Fires a tracking URL by GET through the SDK's tracking handler. */
    static void reportUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) new TrackingHandler(Dorrarex.sharedInstance()).track(url);
    }
}
