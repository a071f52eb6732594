/*
 * Runs blocking HTTP requests on the caller's thread. The two direct methods POST either a
 * plain-text body or a URL-encoded form built by form. indirectRequest appends the same form to
 * the URL as a query and sends a GET. All three end in call, which resolves the URL through
 * AdRequestSender.absoluteUrl, applies headers and timeouts, reads the reply and wraps the outcome
 * in an HttpResult rather than throwing.
 */
package com.zenrimex.android.sdk.ads.utils.task;

import android.content.Context;

import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The HTTP calls of a RequestTask, on the calling thread. Direct requests post their body (one
 * value, or key-value pairs as a form); an indirect request sends the pairs as a GET query. A
 * relative URL is put on the server address setting (see AdRequestSender).
 */
public final class HttpHelper {
    private HttpHelper() {
    }

    /** The outcome: HTTP status (-1 when there was no answer), reply body and a message. */
    public static final class HttpResult {
        /**
         * The HTTP status, or -1 when call caught an exception.
         */
        private final int status;
        /**
         * Holds the reply only for status 200; for any other status or a failure it is null.
         */
        private final String data;
        private final String message;

        HttpResult(int status, String data, String message) {
            this.status = status;
            this.data = data;
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public String getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }
    }

    public static HttpResult directRequestWithValue(Context context, String url, String value, String encoding,
            Map<String, String> headers) {
        // A null value is sent as an empty body, so this method always POSTs a body.
        return call(context, url, "POST", value == null ? "" : value, "text/plain", encoding, headers);
    }

    public static HttpResult directRequestWithPairs(Context context, String url, String[] keys, String[] values,
            String encoding, Map<String, String> headers) {
        return call(context, url, "POST", form(keys, values, encoding), "application/x-www-form-urlencoded",
                encoding, headers);
    }

    public static HttpResult indirectRequest(Context context, String url, String[] keys, String[] values,
            String encoding, Map<String, String> headers) {
        String query = form(keys, values, encoding);
        // The URL is resolved before the query is appended, so the ? or & choice sees the full
        // address.
        String full = AdRequestSender.absoluteUrl(context, url);
        if (!query.isEmpty()) {
            full += (full.contains("?") ? "&" : "?") + query;
        }
        return call(context, full, "GET", null, null, encoding, headers);
    }

    static String form(String[] keys, String[] values, String encoding) {
        StringBuilder form = new StringBuilder();
        try {
            // keys drives the loop: null keys give an empty form, and a missing or null value is
            // sent as empty, so keys {a,b} with values {1} give a=1&b=.
            for (int i = 0; keys != null && i < keys.length; i++) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = values != null && i < values.length && values[i] != null ? values[i] : "";
                form.append(URLEncoder.encode(keys[i], encoding)).append('=').append(URLEncoder.encode(value, encoding));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // An unknown encoding reaches the caller as an unchecked exception, not as an
            // HttpResult.
            throw new IllegalArgumentException(e);
        }
        return form.toString();
    }

    private static HttpResult call(Context context, String url, String method, String body, String type,
            String encoding, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AdRequestSender.absoluteUrl(context, url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                // The charset named here is the same one used to encode the body bytes below.
                connection.setRequestProperty("Content-Type", type + "; charset=" + encoding);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(encoding));
                out.close();
            }
            int status = connection.getResponseCode();
            // For status 400 and above, the reply is on the error stream, which may be null; the
            // null check below covers that case.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0;) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            String data = bytes.toString(encoding);
            // Only exactly 200 succeeds; a 204, for example, keeps its status but drops the body,
            // with the message HTTP 204.
            return status == HttpURLConnection.HTTP_OK ? new HttpResult(status, data, "ok")
                    : new HttpResult(status, null, "HTTP " + status);
        } catch (Exception e) {
            // Timeouts, connection failures and malformed URLs end here; a missing exception
            // message becomes the text null.
            return new HttpResult(-1, null, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
