/*
 * Asks the serving address (TGADConfig.bestSite) for video ads with a GET that carries the app id,
 * tg id and package name, and hands the parsed JSON reply, or the reason it failed, to the
 * listener on the main thread. The reply holds adTitle and creatives, or an error key, which
 * TGADSDK inspects.
 */
package com.pelnotra.tgsdklib.request;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.pelnotra.tgsdklib.TGADConfig;
import com.pelnotra.tgsdklib.utils.TGADUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AdRequester {
    /**
     * Setting: when this system property holds a base such as http://127.0.0.1:8080, it takes the
     * place of the serving address's scheme and host (the local stand-in server is reached this
     * way).
     */
    public static final String BASE_PROPERTY = "pelnotra.adBase";

    private final Context context;
    private final TGADRequestListener listener;

    public AdRequester(final Activity activity, final TGADRequestListener listener) {
        this.context = activity.getApplicationContext();
        this.listener = listener;
    }

    static String serveUrl(final String bestSite) {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return bestSite;
        }
        int path = bestSite.indexOf('/', bestSite.indexOf("://") + 3);
        return base + (path < 0 ? "" : bestSite.substring(path));
    }

    public void requestAd() {
        final TGADConfig config = TGADConfig.sharedInstance();
        final String url = Uri.parse(serveUrl(config.bestSite)).buildUpon()
                .appendQueryParameter("appid", config.appId)
                .appendQueryParameter("tgid", config.tgid)
                .appendQueryParameter("bundleid", context.getPackageName())
                .build().toString();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(final Void... params) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("User-Agent", config.userAgent);
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        return "http error: " + code;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    return new JSONObject(out.toString("UTF-8"));
                } catch (org.json.JSONException e) {
                    return "data parse error";
                } catch (Exception e) {
                    return "http error: " + e.getLocalizedMessage();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(final Object result) {
                if (result instanceof JSONObject) {
                    listener.onPreloadSuccess((JSONObject) result);
                } else {
                    TGADUtil.warning(url + ": " + result);
                    listener.onPreloadFailure((String) result);
                }
            }
        }.execute();
    }
}
