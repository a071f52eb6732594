/*
 * Runs one API request on a worker thread, retrying a set number of times and passing each outcome
 * to the request's callback. Subclasses supply the connection through openConnection2. run opens
 * that connection, follows 301/302/303 redirects by hand, reads the body for non-GET methods, and
 * then sorts the reply into success, parse failure or API error. A JSON object reply counts as
 * success only when its status field is a multiple of 1000, and for such replies a network timing
 * event is also reported. The stream and connection are closed after every attempt, whatever its
 * result.
 */
package com.dorrarex.SDK;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("HttpUrlsUsage")
abstract class HttpRequestTask implements Runnable {
    /**
     * Passed through to subclasses for opening connections; it can be null, because ApiClient sets
     * it to null when no pinned certificates are configured.
     */
    protected final SSLContext sslContext;
    /**
     * Total number of attempts run makes, not extra attempts after the first; run counts down a
     * local copy, so this field never changes.
     */
    protected int retriesLeft;
    protected ApiRequest request;
    protected String path;

    HttpRequestTask(ApiRequest request, SSLContext sslContext, int retries, String path) {
        this.sslContext = sslContext;
        this.retriesLeft = retries;
        this.request = request;
        this.path = path;
        // API 8 以下禁用 Http keepalive
        if (Build.VERSION.SDK_INT < 8) {
            // This is a process-wide system property, so it affects every HttpURLConnection in the
            // app, not just this task's.
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Called once per attempt, so it may run up to retriesLeft times for one request; it must
     * return a connection that is ready to send.
     */
    protected abstract HttpURLConnection openConnection2(ApiRequest request) throws MalformedURLException;

    @Override
    public void run() {
        BufferedInputStream inputStream;
        HttpURLConnection connection;
        InputStream is;
        // Taken once before the first attempt, so the duration reported for a later attempt also
        // includes the time spent on earlier ones.
        long nowtime = System.currentTimeMillis();
        if (request != null) {
            // Example with 3 retries: attempts run with i = 3, 2, 1, and failures are reported
            // only when i is 1. With 0, one attempt runs, no failure is ever reported, and the
            // loop ends when i drops to -1.
            int i = retriesLeft;
            while (true) {
                inputStream = null;
                connection = null;
                try {
                    connection = openConnection2(request);
                    Logger.logInfo("AdSdk", "URL request " + connection.getURL().toString()
                            + "method " + connection.getRequestMethod());
                    // 获取http响应码
                    int responseCode = 0;

                    if (connection != null) {
                        // This status comes from the original connection, read before any redirect
                        // is followed; it is read again after redirects, before picking the input
                        // or error stream.
                        responseCode = connection.getResponseCode();
                    }
                    long endTime = System.currentTimeMillis();

                    if (connection == null) {
                        request.getCallback().onResponse(null, null, new Error(ErrorCode2.NETWORK_ERROR_CODE_API.toString()));
                        return;
                    }
                    boolean redirecting = true;
                    // Follow redirects until the response is no longer a 301/302/303, for at most
                    // 20 hops, as the platform's own redirect handling; two URLs that redirect to
                    // each other end there.
                    int hops = 0;
                    while (redirecting && hops++ < 20) {
                        redirecting = false;
                        // On a redirect the replacement connection is checked on the next pass, so
                        // chains of redirects are followed until a non-redirect code arrives.
                        int code = connection.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            // All good
                        } else if (code == HttpURLConnection.HTTP_MOVED_PERM
                                || code == HttpURLConnection.HTTP_MOVED_TEMP
                                || code == HttpURLConnection.HTTP_SEE_OTHER) {
                            // Redirect
                            redirecting = true;
                            String newUrl = connection.getHeaderField("location");
                            // Cookies set by the redirecting response are carried to the next hop
                            // as a Cookie header.
                            String cookies = connection.getHeaderField("Set-Cookie");
                            connection.disconnect();
                            connection = (HttpURLConnection) new URL(newUrl).openConnection();
                            // The new connection gets the user agent and version header here,
                            // because headers set by openConnection2 are not carried over; its
                            // method is the HttpURLConnection default, GET.
                            connection.setRequestProperty("User-Agent", AgentProvider.getUserAgent());
                            connection.setRequestProperty("x-clad-version", "2.5.0");
                            if (cookies != null) {
                                connection.setRequestProperty("Cookie", cookies);
                            }
                            connection.connect();
                        }
                    }

                    responseCode = connection.getResponseCode();
                    ResponseHeaders respHdrs = new ResponseHeaders();
                    // Any 2xx or 3xx code counts as success, and response headers are only
                    // recorded in that case.
                    boolean success = false;
                    // 解析响应内容并交给Callback处理
                    if (responseCode >= HttpURLConnection.HTTP_OK /* 200 */
                            && responseCode < HttpURLConnection.HTTP_BAD_REQUEST /* 400 */) {
                        is = connection.getInputStream();
                        success = true;
                        respHdrs.setHeaders(connection.getHeaderFields());
                    } else {
                        is = connection.getErrorStream();
                    }

                    inputStream = new BufferedInputStream(is);
                    ByteArrayOutputStream outputStream =
                            new ByteArrayOutputStream(connection.getContentLength() + 1);
                    String rm = connection.getRequestMethod();
                    // GET bodies are never read, so a successful GET is reported with headers
                    // only, and a failed GET is reported with an empty error text.
                    if (!rm.toUpperCase().equals("GET")) {
                        int oneByte;
                        while ((oneByte = inputStream.read()) != -1) {
                            outputStream.write(oneByte);
                        }
                    }
                    Logger.logInfo("AdSdkAPI", "HTTP response code was " + responseCode + " from submitting event data: " + request.getRequestName());
                    if (!success) {
                        // Only the final attempt reports an HTTP failure; earlier attempts go
                        // straight on to the retry countdown without calling back.
                        if (i == 1) {
                            request.getCallback().onResponse(respHdrs, null, new Error(outputStream.toString("UTF-8")));
                        }
                    } else {
                        JSONObject jsonObject = null;
                        if (connection.getRequestMethod().toUpperCase().equals("GET")) {
                            request.getCallback().onResponse(respHdrs, null, null);
                            return;
                        } else {
                            Object content = null;
                            try {
                                // The body is parsed once here only to find whether it holds an
                                // object or an array; if parsing fails, the callback gets neither
                                // a body nor an error.
                                JSONTokener tokener = new JSONTokener(outputStream.toString());
                                if (tokener != null) {
                                    content = tokener.nextValue();
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                request.getCallback().onResponse(respHdrs, null, null);
                                return;
                            }
                            if (content instanceof JSONObject) {
                                jsonObject = new JSONObject(outputStream.toString("UTF-8"));
                                try {
                                    Map<String, Object> props = new HashMap<String, Object>();
                                    props.put("url", connection.getURL());
                                    props.put("statusCode", connection.getResponseCode());
                                    // The requestID is read from the body's "request" object; if
                                    // that is missing, the exception is caught below and the raw
                                    // body is reported as an error.
                                    props.put("requestid", request.getBody().optJSONObject("request").getString("requestID"));
                                    if (NetworkUtils.isNetworkAvailable(Dorrarex.sharedInstance().getAppContext())) {
                                        if (NetworkUtils.isWifiConnected(Dorrarex.sharedInstance().getAppContext())) {
                                            props.put("networkType", NetworkType.WIFI);
                                        }
                                        // When both Wi-Fi and mobile are connected, this later put
                                        // replaces the earlier one, so MOBILE is recorded.
                                        if (NetworkUtils.isMobileConnected(Dorrarex.sharedInstance().getAppContext())) {
                                            props.put("networkType", NetworkType.MOBILE);
                                        }
                                    }
                                    EventReporter.report("network", props, 2, (endTime - nowtime));
                                    // Example: a status of "2000" gives 2000 % 1000 = 0 and counts
                                    // as success, while "2001" leaves 1 and goes to the error
                                    // branch. A status that is not a number throws and is caught
                                    // below.
                                    if (jsonObject != null && jsonObject.has("status") && ((Long.parseLong(jsonObject.getString("status")) % 1000) == 0)) {
                                        request.getCallback().onResponse(respHdrs, jsonObject, null);
                                        Logger.logInfo("AdSdkAPI", "request " + request.getRequestName() + " success");
                                        return;
                                    } else {
                                        // Like the success branch, this returns after calling
                                        // back, so the request is not sent again.
                                        request.getCallback().onResponse(respHdrs, null, new Error(outputStream.toString("UTF-8")));
                                        Logger.logError("AdSdk", ErrorCode2.API_ERROR_ALTHOUGH_SUCCESS.toString(), jsonObject.optString("message"));
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    request.getCallback().onResponse(respHdrs, null, new Error(outputStream.toString("UTF-8")));
                                    return;
                                }
                            } else if (content instanceof JSONArray) {
                                // A top-level array is wrapped under the key "array", so the
                                // callback always receives a JSONObject.
                                jsonObject = new JSONObject();
                                jsonObject.put("array", new JSONArray(outputStream.toString("UTF-8")));
                                try {
                                    request.getCallback().onResponse(respHdrs, jsonObject, null);
                                    Logger.logInfo("AdSdkAPI", "request " + request.getRequestName() + " success");
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    request.getCallback().onResponse(respHdrs, null, new Error(outputStream.toString("UTF-8")));
                                    return;
                                }
                            } else {
                                // A top-level string, number or other non-container value is
                                // treated as an error, and the raw body is passed back as the
                                // error text.
                                request.getCallback().onResponse(respHdrs, null, new Error(outputStream.toString("UTF-8")));
                                return;
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // As with HTTP failures, an exception becomes a callback error only on the
                    // final attempt; earlier attempts just move on to the next try.
                    Error error = new Error(e.getMessage());
                    if (i == 1) {
                        request.getCallback().onResponse(null, null, error);
                    }
                } catch (UnknownHostException e) {
                    Error error = new Error(e.getMessage());
                    if (i == 1) {
                        request.getCallback().onResponse(null, null, error);
                    }
                } catch (Exception e) {
                    // Other checked exceptions, such as IO failures, also get a stack trace and a
                    // debug log; UnknownHostException and runtime exceptions get neither.
                    e.printStackTrace();
                    Logger.logDebug("AdSdkAPI",
                            ErrorCode2.API_ERROR_WHILE_SUBMIT_EXCEPTION.toString(),
                            e.getMessage());
                    Error error = new Error(e.getMessage());
                    if (i == 1) {
                        request.getCallback().onResponse(null, null, error);
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            // Close failures are ignored so that disconnect still runs and the
                            // retry loop is not cut short.
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // This runs after every attempt that did not return early, including attempts that
                // already called back with an error.
                i--;
                if (i <= 0) {
                    return;
                }
            }
        }
    }
}
