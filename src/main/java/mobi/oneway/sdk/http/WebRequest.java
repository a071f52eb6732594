/*
 * Builds and runs one HTTP request over HttpURLConnection and wraps the result in an HttpResponse.
 * Callers set URL, method, query parameters, headers, body, timeouts and an optional target file
 * through chained setters. They then call execute() on the current thread or execute(callback),
 * which runs it in a BaseTask. execute() runs prepareParams, prepareConnection and sendBody in
 * that order, then streams the reply into memory or a file while reporting to a DownloadListener.
 * getString() lets a default HttpInterceptor answer first. The canceled flag is shared with the
 * copy loop and with HttpResponse.isCanceled, so a cancel stops reading and callbacks can see it.
 */
package mobi.oneway.sdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import mobi.oneway.sdk.base.BaseTask;
import mobi.oneway.sdk.util.DeviceInfo;
import mobi.oneway.sdk.util.FileUtils;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.util.StreamUtils;
import mobi.oneway.sdk.util.StringUtils;
import mobi.oneway.sdk.env.AppContext;
import mobi.oneway.sdk.env.SdkCache;
import mobi.oneway.sdk.web.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class WebRequest {
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_HEAD = "HEAD";

    /**
     * Runs on the calling thread and returns the body as text; unlike get(url, params), it
     * bypasses any interceptor.
     */
    public static String get(String url) {
        return new WebRequest(url).execute().getBody();
    }

    /**
     * Goes through getString, so a default HttpInterceptor may answer instead of the network.
     */
    public static String get(String url, Map<String, String> params) {
        return new WebRequest(url).addParams(params).getString();
    }

    public static JSONObject getJSON(String url) throws JSONException {
        return new WebRequest(url).execute().getJSON();
    }

    public static String post(String url, String body) {
        return new WebRequest(url, METHOD_POST, null, body).execute().getBody();
    }

    /**
     * The constructor's null body sets no Content-Type; setBody(JSONObject) then sets
     * application/json.
     */
    public static JSONObject postJSON(String url, JSONObject body) throws JSONException {
        return new WebRequest(url, METHOD_POST, null, null)
                .setBody(body)
                .execute().getJSON();
    }

    /**
     * Default for both the connect and read timeouts, in milliseconds as HttpURLConnection
     * expects.
     */
    private static final int defTimeout = 10000;

    private static final String LOG_TAG = "OnewaySdk-Http";

    /**
     * Non-null means the response is written to this file instead of being kept in memory.
     */
    private String filepath;
    private String body;
    private DownloadListener downloadListener;
    private int readTimeout = defTimeout;
    private int connectTimeout = defTimeout;
    private String url;
    private String requestType;
    /**
     * Query parameters that prepareParams appends to url; this may be the caller's own map, see
     * addParams.
     */
    private Map<String, String> urlParams;
    private Map<String, String> headers = new HashMap<>();
    private boolean append = false;
    /**
     * Set by cancel(), checked before each read in copyStream and reported through
     * HttpResponse.isCanceled.
     */
    private volatile boolean canceled = false;

    /**
     * Joins entries as key=value pairs separated by '&', optionally URL-encoding both sides, in
     * the map's iteration order. For example {a=1, b=x y} with encode gives a=1&b=x+y. An empty
     * map gives an empty string.
     */
    public static String mapToQueryString(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();

        Iterator<String> keys = params.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = params.get(key);
            if (encode) {
                key = encode(key);
                value = encode(value);
            }
            sb.append(key)
                    .append('=')
                    .append(value)
                    .append('&');
        }
        // drop the trailing '&' (nothing to drop for an empty map)
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public WebRequest(String url) {
        this(url, null, null, null);
    }

    /**
     * Any argument may be null; a null method becomes GET when the request runs.
     */
    public WebRequest(String url, String requestType, Map<String, String> params, String body) {
        setUrl(url);
        setRequestType(requestType);
        addParams(params);
        setBody(body);
    }

    static {
        // Runs once when the class loads, before any request is built.
        clearOldVerCache();
    }

    /**
     * Deletes the cache file named http_V1 and every file in the FileUtils directory whose name
     * starts with one of the listed prefixes. Any failure is logged and swallowed, so class
     * loading does not fail because of it.
     */
    public static void clearOldVerCache() {
        try {
            FileUtils.delete(SdkCache.getCacheFile("http_V1"));
            File dir = FileUtils.getDir(AppContext.getContext(), null);
            if (dir != null) {
                final File[] files = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String s) {
                        return s != null && (s.startsWith("V1")
                                || s.startsWith("OnewaySdkCache-")
                                || s.startsWith("OnewaySdkStorage-")
                        );
                    }
                });
                for (File f : files) {
                    if (f == null) continue;
                    FileUtils.delete(f);
                }
            }
        } catch (Throwable e) {
            Logger.error("clearOldVerCache error:" + e);
        }
    }

    /**
     * Filled by the first getDefUserAgent call and reused afterwards.
     */
    private static String defUserAgent;

    /**
     * Builds the fallback User-Agent from the app name, or from the device default name when that
     * is null. The name is URL-encoded and followed by '/' and the http.agent system property, so
     * an app named My App yields My+App/ followed by that property.
     */
    private static String getDefUserAgent() {
        if (defUserAgent != null) return defUserAgent;

        final Context ctx = AppContext.getContext();
        String s = DeviceInfo.getAppName(ctx);
        if (s == null) {
            s = DeviceInfo.getDefaultName(ctx);
        }
        String p = encode(s);

        // p is null only when both name lookups returned null.
        String q = (p == null ? "OnewaySdk" : p);
        defUserAgent = q + "/" + System.getProperty("http.agent");

        return defUserAgent;
    }

    /**
     * Null stays null; if UTF-8 were unsupported, the input would be returned unencoded.
     */
    private static String encode(String str) {
        if (str == null) return null;
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 在Debug包中打印
     */
    private void log(Object... s) {
        // Output appears only when SdkCache.strictMode is on.
        if (SdkCache.strictMode)
            Log.d(LOG_TAG, StringUtils.join(" ", s));
    }

    private void logLs(Object... list) {
        if (SdkCache.strictMode)
            for (Object o : list)
                Log.d(LOG_TAG, String.valueOf(o));
    }

    public WebRequest addParam(String key, Object value) {
        if (urlParams == null) urlParams = new HashMap<>();
        // The value is stored as String.valueOf(value), so null becomes the text null and numbers
        // become their decimal form.
        urlParams.put(key, String.valueOf(value));
        return this;
    }

    public WebRequest addParams(Map<String, String> urlParams) {
        // With no map yet, the caller's map is adopted by reference, so later addParam calls write
        // into it. Otherwise entries are merged and a duplicate key takes the new value.
        if (this.urlParams == null) this.urlParams = urlParams;
        else if (urlParams != null && urlParams.size() > 0) this.urlParams.putAll(urlParams);
        return this;
    }


    public void cancel() {
        // Takes effect at the next check in copyStream; steps before the body copy run to
        // completion.
        this.canceled = true;
    }

    /**
     * Runs execute() in a BaseTask and returns at once. A canceled response goes to onError with
     * an IllegalStateException, and anything thrown by execute() reaches onError with a new
     * HttpResponse carrying it.
     */
    public WebRequest execute(final HttpCallback callback) {
        new BaseTask<WebRequest, HttpResponse>() {
            @Override
            protected HttpResponse doInBackground(WebRequest... params) {
                return WebRequest.this.execute();
            }

            @Override
            protected void onSuccess(HttpResponse httpResponse) {
                if (httpResponse.isCanceled()) {
                    callback.onError(
                            new IllegalStateException("Request has been closed."),
                            httpResponse
                    );
                } else {
                    callback.onSuccess(httpResponse);
                }
            }

            @Override
            protected void onError(Throwable ex) {
                ex.printStackTrace();
                callback.onError(ex, new HttpResponse(WebRequest.this).setError(ex));
            }
        }.execute();
        return this;
    }

    /**
     * The order matters: prepareParams finishes the URL and headers that prepareConnection reads.
     * The body must be written before getResponseCode, which sends the request and reads the
     * reply.
     */
    public HttpResponse execute() {
        HttpResponse response = new HttpResponse(WebRequest.this);
        HttpURLConnection conn = null;
        try {
            prepareParams();

            conn = prepareConnection();

            sendBody(conn);

            response.setStatusCode(conn.getResponseCode());

            response.setHeaders(conn.getHeaderFields());

            // HttpURLConnection returns -1 when the server sends no length, and listeners receive
            // that value as is.
            final int contentLength = conn.getContentLength();
            response.setContentLength(contentLength);

            // First progress report, with zero bytes, before any reading.
            onProgress(contentLength, 0, response);

            int count;
            //  保存到文件
            if (isDownloadToFile()) {
                response.setFilePath(filepath);
                // With append=true the bytes go after the existing file contents instead of
                // replacing them.
                FileOutputStream fileOutputStream = new FileOutputStream(filepath, append);
                count = copyStream(conn, fileOutputStream, response);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                count = copyStream(conn, baos, response);
                response.setBody(baos.toByteArray());
            }

            // count is the number of bytes actually copied, which may be below contentLength after
            // a cancel.
            onComplete(contentLength, count, response);

            onSuccess(response);
        } catch (Throwable ex) {
            // Any failure, checked or not, leaves execute() unchanged rather than wrapped; finally
            // still closes the connection.
            throw sneakyThrow(ex);
        } finally {
            StreamUtils.close(conn);
        }
        return response;
    }

    // rethrows the original throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Copies the response stream in reads of up to 1024 bytes and returns the total. A 2500-byte
     * body might arrive as 1024, 1024 and 452, giving progress calls with 1024, 2048 and 2500.
     */
    private int copyStream(HttpURLConnection conn, OutputStream baos, HttpResponse response) throws IOException {
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        try {
            final int contentLength = conn.getContentLength();
            bout = new BufferedOutputStream(baos);
            bin = new BufferedInputStream(conn.getInputStream());

            final byte[] bs = new byte[1024];
            int len;
            int sum = 0;
            // Cancellation is checked before every read, so a cancel stops after the current chunk
            // and leaves a partial body or file.
            while (!this.isCanceled() && (len = bin.read(bs)) != -1) {
                bout.write(bs, 0, len);
                sum += len;
                onProgress(contentLength, sum, response);
            }
            bout.flush();

            return sum;
        } finally {
            StreamUtils.close(bin, bout);
        }
    }

    private HttpURLConnection prepareConnection() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(getUrl()).openConnection();
        // Redirects are not followed, so a 3xx status and its headers reach the caller.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(getConnectTimeout());
        conn.setReadTimeout(getReadTimeout());
        conn.setRequestMethod(getRequestType());
        // Custom headers are applied after this, so a caller-supplied Accept-Encoding replaces the
        // empty value.
        conn.setRequestProperty("Accept-Encoding", "");

        // 自定义 HEADER
        if (headers != null) {
            for (String k : headers.keySet()) {
                String v = headers.get(k);
                conn.setRequestProperty(k, v);
            }
        }

        // The cast holds because an https URL opens an HttpsURLConnection; the verifier and socket
        // factory come from this package's own classes.
        if (URLUtil.isHttpsUrl(url)) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) conn;
            httpsConnection.setHostnameVerifier(new SslHostnameVerifier());
            httpsConnection.setSSLSocketFactory(SslSocketFactoryProvider.getSocketFactory());
        }
        return conn;
    }

    private void prepareParams() {
        if (requestType == null) requestType = METHOD_GET;
        // Upper-casing lets sendBody treat post or Post as POST.
        requestType = requestType.toUpperCase();

        // A zero or negative timeout is rejected here and surfaces from execute() as
        // IllegalArgumentException.
        if (getReadTimeout() <= 0)
            throw new IllegalArgumentException("read timeout=" + getReadTimeout() + " is <= 0.");
        if (connectTimeout <= 0)
            throw new IllegalArgumentException("connect timeout=" + getConnectTimeout() + " is <= 0.");

        if (urlParams != null) {
            url += (url.indexOf("?") > 0 ? "&" : "?");
            url += mapToQueryString(urlParams, true);
            // Already applied to url, so a later run does not append them again.
            urlParams = null;
        }

        // Set when the request runs, so it replaces any User-Agent the caller set;
        // EventReporter.userAgent wins when it is non-empty.
        String userAgent = EventReporter.userAgent;
        setHeader("User-Agent", userAgent != null && userAgent.length() > 0
                ? userAgent
                : getDefUserAgent());
    }

    private void sendBody(HttpURLConnection conn) throws IOException {
        // Only POST writes a body; GET and HEAD send nothing even if a body is set.
        if (METHOD_POST.equals(getRequestType())) {
            PrintWriter out = null;
            try {
                conn.setDoOutput(true);
                out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));

                // An explicit body takes precedence. Otherwise the URL's query string, which now
                // includes urlParams, is sent as the body and also stays in the URL.
                if (!TextUtils.isEmpty(body)) {
                    out.write(body);
                } else if (!TextUtils.isEmpty(getQuery())) {
                    out.write(getQuery());
                }
                out.flush();
            } finally {
                StreamUtils.close(out);
            }
        }
    }

    public String getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Runs the request through getString on each call and parses the text; a non-JSON reply throws
     * JSONException.
     */
    public JSONObject getJSON() throws JSONException {
        return new JSONObject(getString());
    }

    /**
     * Returns null when the URL is malformed or has no query part.
     */
    public String getQuery() {
        String out = null;
        try {
            out = new URL(url).getQuery();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return out;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getString() {
        HttpInterceptor interceptor = HttpConfig.getDefaultInterceptor();
        String resp = (interceptor == null ? null : interceptor.execute(this));
        // A null from the interceptor means it declined, so the request goes to the network.
        return resp == null ? execute().getBody() : resp;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isDownloadToFile() {
        return filepath != null;
    }

    public WebRequest setBody(String body) {
        this.body = body;
        if (body != null) {
            // A null body leaves any Content-Type already set unchanged.
            setHeader(HEADER_CONTENT_TYPE, "text/plain");
        }
        return this;
    }

    public WebRequest setBody(JSONObject body) {
        this.body = body.toString();
        setHeader(HEADER_CONTENT_TYPE, "application/json");
        return this;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public WebRequest setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
        return this;
    }

    public WebRequest setHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public WebRequest setHeaders(Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            this.headers.putAll(headers);
        }
        return this;
    }

    @Deprecated
    public WebRequest setHeadersOld(Map<String, List<String>> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                List<String> value = headers.get(key);
                int nums;
                if ((nums = value.size()) > 0) {
                    setHeader(key, value.get(nums - 1));
                }
            }
        }
        return this;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Uses the same value, in milliseconds, for both connect and read.
     */
    public WebRequest setTimeout(int timeout) {
        return setTimeout(timeout, timeout);
    }

    public WebRequest setTimeout(int connect, int read) {
        setConnectTimeout(connect);
        setReadTimeout(read);
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebRequest toFile(String filepath) {
        toFile(filepath, false);
        return this;
    }

    /**
     * execute() also records this path on the response so callers can find the result.
     */
    public WebRequest toFile(String filepath, boolean append) {
        this.filepath = filepath;
        this.append = append;
        return this;
    }


    /**
     * Logs the finished request and reply, only in strict mode; the body is logged as text only
     * for in-memory responses.
     */
    private void onSuccess(HttpResponse httpResponse) {
        log("Request Success ===== ", getRequestType(), " ", url);
        if (urlParams != null) {
            log("urlParams: ", urlParams);
        }
        if (headers != null) {
            log("headers: ", headers);
        }
        if (body != null) {
            log("body: ", body);
        }
        log("Response code = ", httpResponse.getStatusCode());
        if (isDownloadToFile()) {
            log("downloaded to file: " + filepath);
        } else {
            log("response Body: " + httpResponse.getBody());
        }
    }

    /**
     * count is the number of bytes copied; contentLength is as the server reported it, possibly
     * -1.
     */
    private void onComplete(int contentLength, int count, HttpResponse resp) {
        if (downloadListener != null)
            downloadListener.onComplete(contentLength, count, resp);
    }

    private void onProgress(int contentLength, int count, HttpResponse resp) {
        if (downloadListener != null)
            downloadListener.onProgress(contentLength, count, resp);
    }


}
