/*
 * Sends POST requests on a shared thread pool and hands the outcome to the callback on the main
 * looper. postAsync writes headers and body, reads the answer from the input or error stream into
 * an HttpResponse, and deliver grades it. A null callback still sends the request but delivers
 * nothing.
 */
package com.zalrelor.youlansdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.zalrelor.youlansdk.listeners.ActionCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts on a background thread and answers on the main thread: status 1 with the response for a
 * 2xx answer, 0 with the response (or null) and the exception otherwise.
 */
public class HttpClient {
    /**
     * A cached pool gives each request an idle or new thread, so posts do not wait behind each
     * other.
     */
    static final ExecutorService executor = Executors.newCachedThreadPool();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class HttpResponse {
        final int statusCode;
        final Map<String, List<String>> headers;
        final byte[] body;

        HttpResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
            this.statusCode = statusCode;
            this.headers = headers;
            this.body = body;
        }

        public byte[] getBody() {
            return body;
        }

        public Map<String, List<String>> getHeaders() {
            return headers;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    /**
     * A null data array throws inside the try and so comes back as status 0 with that exception.
     */
    public static void postAsync(final String url, final byte[] data, final Map<String, String> headers,
                                 final ActionCallback<HttpResponse> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                Exception error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Method and headers must be set before getOutputStream, which opens the
                    // connection.
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    if (headers != null) {
                        for (Map.Entry<String, String> h : headers.entrySet()) {
                            conn.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(data);
                    out.close();
                    int code = conn.getResponseCode();
                    // For codes of 400 and up the body is on the error stream, where
                    // getInputStream would throw; a null error stream gives an empty body.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    byte[] body = in == null ? new byte[0] : Utils.convertStreamToByteArray(in);
                    response = new HttpResponse(code, conn.getHeaderFields(), body);
                } catch (Exception e) {
                    error = e;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Runs after disconnect, so the callback only ever sees a body already read into
                // memory.
                deliver(callback, response, error);
            }
        });
    }

    private static void deliver(final ActionCallback<HttpResponse> callback, final HttpResponse response, final Exception error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // response is set whenever error is null, so it is only read then; e.g. 204 gives
                // 2 and status 1, while a 3xx code gives status 0 with no exception.
                boolean ok = error == null && response.statusCode / 100 == 2;
                callback.action(response, ok ? 1 : 0, error);
            }
        });
    }

    /** The charset of the Content-Type header, UTF-8 when it names none. */
    public static String getCharset(Map<String, List<String>> headers) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> h : headers.entrySet()) {
                // The null key HttpURLConnection uses for the status line just fails this match.
                if ("Content-Type".equalsIgnoreCase(h.getKey()) && h.getValue() != null) {
                    for (String value : h.getValue()) {
                        for (String part : value.split(";")) {
                            part = part.trim();
                            if (part.toLowerCase().startsWith("charset=")) {
                                // Example: text/html; charset="ISO-8859-1" splits into two parts;
                                // the second loses its 8-letter prefix and its quotes, giving
                                // ISO-8859-1.
                                return part.substring(8).replace("\"", "");
                            }
                        }
                    }
                }
            }
        }
        return "UTF-8";
    }
}
