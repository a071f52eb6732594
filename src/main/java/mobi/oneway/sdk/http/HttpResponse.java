/*
 * Holds the outcome of one WebRequest: status code, header map, body bytes or a download file
 * path, content length and any error. WebRequest fills it in during execute(), and the callback
 * error path creates one that carries only the error. The body can be read as text or JSON, and
 * toJSON serialises the whole response into one object.
 */
package mobi.oneway.sdk.http;

import java.util.List;
import java.util.Map;

import mobi.oneway.sdk.util.CodecUtils;
import mobi.oneway.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private int statusCode;
    private Map<String, List<String>> headers;
    private WebRequest request;
    private byte[] body;
    private String filePath;
    private long contentLength;
    private Throwable error;

    /**
     * Package-private, so only classes in this package create responses.
     */
    HttpResponse(WebRequest request) {
        setRequest(request);
    }

    /**
     * Serialises headers to a JSON object string, joining multiple values with ||, so Set-Cookie
     * [a, b] becomes a||b. Entries with a null key, such as the status line HttpURLConnection
     * reports, are skipped, and missing headers give the text null.
     */
    private String headersJson() {
        if (headers == null) return "null";
        JSONObject json = new JSONObject();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String k = entry.getKey();
            if (k == null) continue;
            List<String> list = entry.getValue();
            String v = StringUtils.join("||", list.toArray());
            try {
                json.put(k, v);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    public String getUrl2() {
        return getRequest().getUrl();
    }

    public HttpResponse setError(Throwable error) {
        this.error = error;
        return this;
    }

    public void setStatusCode(int code) {
        statusCode = code;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setRequest(WebRequest request) {
        this.request = request;
    }

    public void setBody(byte[] bytes) {
        this.body = bytes;
    }


    public String getBody() {
        // Decodes with the platform default charset; null when the response went to a file or no
        // body was read.
        return body == null ? null : new String(body);
    }

    public JSONObject getJSON() throws JSONException {
        return new JSONObject(getBody());
    }

    public WebRequest getRequest() {
        return request;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isCanceled() {
        // Reads the request's flag, so a cancel made after the response was built still shows
        // here.
        return request != null && request.isCanceled();
    }

    public int getStatusCode() {
        return statusCode;
    }


    /**
     * Headers are stored as a JSON string rather than a nested object, and the body bytes go
     * through CodecUtils.encode before becoming text.
     */
    public JSONObject toJSON() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", statusCode);
            if (body != null) json.put("bytes", new String(CodecUtils.encode(body)));
            json.put("contentLength", contentLength);
            json.put("headers", headersJson());
            if (filePath != null) json.put("file", filePath);
            if (error != null) json.put("error", error.toString());
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
