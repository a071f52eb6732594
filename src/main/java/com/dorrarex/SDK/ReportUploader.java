/*
 * Uploads a batch of events as one signed JSON POST to the log endpoint and reports the result
 * through a ListCallback. sendEvents signs the body with the app id and key, adds device and app
 * headers read from AdDataHolder and the Dorrarex instance, writes the body and hands the
 * events back on HTTP 200. Any exception, from building the URL to reading the response code, goes
 * to onError as its text.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.os.Build;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class ReportUploader extends BaseEventUploader {

    public ReportUploader(Context context) {
        super(context);
    }

    @Override
    protected void sendEvents(JSONObject orig, List events, ListCallback callback) {
        Logger.logDebug("upload", "sendReport！！" + orig.toString());
        try {
            // http.keepAlive is a process-wide system property, so this affects every
            // HttpURLConnection in the app: connection reuse is off before Froyo and on from Froyo
            // onward.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                System.setProperty("http.keepAlive", "false");
            } else {
                System.setProperty("http.keepAlive", "true");
            }
            String qpm = EndpointConfig.logEndpoint + "/" + Dorrarex.sharedInstance().getAppInfo().getAppKey();
            long t = System.currentTimeMillis();
            // The signed text is POST, then the endpoint with the app id as a path segment, then
            // the body, the app key and the current milliseconds, in that order; any change to
            // these parts or their order changes the sign. The request goes to that same URL with
            // the milliseconds, so the server can work the sign out again.
            String encodeMD5 = "POST" + qpm + orig.toString() + Dorrarex.sharedInstance().getAppInfo().getAppKey() + t;
            encodeMD5 = Utils.md5(encodeMD5);
            String sign = Utils.encode(encodeMD5);
            URL url = new URL(qpm + "?timestamp=" + t + "&sign=" + sign);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            if (urlConnection instanceof HttpsURLConnection) ((HttpsURLConnection) urlConnection).setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            Date date = new Date();
            // setRequestProperty replaces the value already set for a key, so the request goes out
            // with Content-Type application/json.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("x-clad-rqid", Utils.generateRequestId(date));
            urlConnection.setRequestProperty("x-clad-uuid", Dorrarex.sharedInstance().getPreferences().getUDID());
            urlConnection.setRequestProperty("x-clad-appid", AdDataHolder.getInstance().getAdData().getAppId());
            urlConnection.setRequestProperty("x-clad-model", AdDataHolder.getInstance().getAdData().getModel());
            urlConnection.setRequestProperty("x-clad-osver", AdDataHolder.getInstance().getAdData().getOsVersion());
            urlConnection.setRequestProperty("x-clad-os", "Android");
            urlConnection.setRequestProperty("x-clad-appver", AdDataHolder.getInstance().getAdData().getAppVersion());
            urlConnection.setRequestProperty("x-clad-version", "2.5.0");
            urlConnection.setRequestProperty("x-clad-bundleid", AdDataHolder.getInstance().getAdData().getBundleId());
            Logger.logDebug("upload_header", urlConnection.getRequestProperties().toString());
            urlConnection.connect();
            try {
                DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                // The body is sent as the UTF-8 bytes of the signed text.
                try {
                    dos.write(orig.toString().getBytes("UTF-8"));
                    dos.flush();
                } finally {
                    dos.close();
                }
                int responseCode = urlConnection.getResponseCode();
                // Only HTTP 200 calls onSuccess with the same events list; other codes call
                // onError with the response code.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(events);
                } else {
                    callback.onError("HTTP " + responseCode);
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            callback.onError(e.toString());
        }

    }


}
