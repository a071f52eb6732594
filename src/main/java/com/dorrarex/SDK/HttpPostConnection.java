/*
 * Builds an HTTP POST connection for an ApiRequest and writes the request body to it.
 * openConnection2 expands macros in the post data and reports an empty URL to the request's
 * listener. It converts the URL to a URI to choose between plain and TLS. It sets the JSON content
 * type, SDK headers with the UUID taken from the request JSON, extra x-clad- headers, a tag and a
 * User-Agent, then writes the body as UTF-8. Configuration or write failures return null, and a
 * malformed URL throws MalformedURLException.
 */
package com.dorrarex.SDK;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HttpPostConnection
 *  internal
 */
public class HttpPostConnection extends HttpRequestTask
{
    HttpPostConnection(ApiRequest request,
                       SSLContext sSLContext,
                       int retries,
                       String api_url_path)
    {
        super(request, sSLContext, retries, api_url_path);
    }

    @Override
    protected HttpURLConnection openConnection2(ApiRequest request) throws MalformedURLException
    {
        URI api_url = null;

        HttpURLConnection urlConnection = null;
        String post_data = null;

        String postData = request.getPostData();
        String api_url_path = request.getUrl();

        // Macros are expanded only in the body; the URL is used as given, unlike on the GET path.
        post_data = Utils.replaceMacros(postData);

        if(TextUtils.isEmpty(api_url_path))
        {
            // An empty URL is reported to the listener with an error and null is returned. The
            // listener is not notified of the other failures in this method.
            request.getListener().onComplete(null, null, new Error("URL is empty"));
        }
        else
        {
            URL url = new URL(api_url_path);

            Logger.logDebug("DorrarexAPI", "post data:" + post_data);
            try
            {
                api_url = url.toURI();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (api_url == null)
            {
                // A URL that is not a valid URI returns null after printing the trace, and the
                // listener is not notified.
                return urlConnection;
            }

            // URI URL scheme
            try
            {
                // Any scheme other than http is treated as HTTPS; for other schemes the cast
                // throws, and the catch returns null.
                if(api_url.getScheme().equalsIgnoreCase("http"))
                {
                    // HTTP connection
                    urlConnection = (HttpURLConnection) url.openConnection();
                }
                else
                {
                    // HTTPS connection
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                    httpsConnection.setHostnameVerifier(new PostHostnameVerifier(this));
                    urlConnection = httpsConnection;
                }

                // The headers below assume the request JSON has app, request and device objects.
                // The appID header is read with no null check, so a missing request JSON or app
                // object throws, and the result is null.
                if(urlConnection != null)
                {
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");

                    // The UUID header is sent as an empty value when the request JSON has no
                    // usable UDID.
                    String uuid = "";

                    try{
                        // The UDID counts only when it is present, non-empty and not the literal
                        // text null.
                        if(request.getRequestJson() != null && request.getRequestJson().optJSONObject("request").has("UDID") && !TextUtils.isEmpty(request.getRequestJson().optJSONObject("request").optString("UDID")) && !request.getRequestJson().optJSONObject("request").optString("UDID").equals("null")){
                            uuid = request.getRequestJson().optJSONObject("request").optString("UDID");
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    // CLY Header
                    urlConnection.setRequestProperty("x-clad-failover", this.path);
                    // UDID
                    urlConnection.setRequestProperty("x-clad-uuid", uuid);
                    // Version
                    urlConnection.setRequestProperty("x-clad-version", "2.5.0");
                    // AppId
                    urlConnection.setRequestProperty("x-clad-appid", request.getRequestJson().optJSONObject("app").getString("appID"));
                    urlConnection.setRequestProperty("x-clad-market", String.valueOf(0));
                    // tag
                    if (TextUtils.isEmpty(Dorrarex.sharedInstance().getPreferences().getString("x-clad-tag")) == false)
                    {
                        urlConnection.setRequestProperty("x-clad-tag", Dorrarex.sharedInstance().getPreferences().getString("x-clad-tag"));
                    }

                    if(request.getRequestJson() != null && request.getRequestJson().optJSONObject("request").has("requestID")){
                        urlConnection.setRequestProperty("x-clad-rqid", request.getRequestJson().optJSONObject("request").getString("requestID"));
                    }
                    urlConnection.setRequestProperty("x-clad-os", "Android");

                    Map<String, List<String>> x_clad_map = Dorrarex.sharedInstance().getAdSettings().getHeaders();

                    for (Map.Entry<String, List<String>> entry : x_clad_map.entrySet())
                    {
                        if (entry != null && entry.getKey() != null && entry.getValue() != null && entry.getKey().startsWith("x-clad-"))
                        {
                            // Same bracket trimming as the GET path: a list [a] becomes the header
                            // value a.
                            urlConnection.setRequestProperty(entry.getKey(), entry.getValue().toString().substring(1, entry.getValue().toString().length() - 1));
                        }
                    }

                    // The device's ua is used only when it is present, non-empty and not the
                    // literal text null; otherwise the SDK's own user agent is sent.
                    if(request.getRequestJson() != null && request.getRequestJson().optJSONObject("device").has("ua") && !TextUtils.isEmpty(request.getRequestJson().optJSONObject("device").optString("ua")) && !request.getRequestJson().optJSONObject("device").optString("ua").equals("null")){
                        urlConnection.setRequestProperty("User-Agent", request.getRequestJson().optJSONObject("device").optString("ua"));
                    }else{
                        urlConnection.setRequestProperty("User-Agent", AgentProvider.getUserAgent());
                    }

                    urlConnection.setConnectTimeout(ApiClient.connectTimeout);
                    urlConnection.setReadTimeout(ApiClient.readTimeout);
                    urlConnection.setUseCaches(false);
                    urlConnection.setDoInput(true);


                    if (postData.length() >= 0)
                    {
                        // The output flag and the method must be set before getOutputStream. That
                        // call connects and sends the headers, so no request property can change
                        // after it.
                        urlConnection.setDoOutput(true);
                        urlConnection.setRequestMethod("POST");
                        OutputStream os = urlConnection.getOutputStream();
                        try
                        {
                            BufferedWriter writer = new BufferedWriter(
                                    new OutputStreamWriter(os, "UTF-8"));
                            // The macro-expanded body is written, not the raw post data.
                            writer.write(post_data);
                            writer.flush();

                            writer.close();
                        }
                        finally
                        {
                            os.close();
                        }
                    }
                    else
                    {
                        urlConnection.setDoOutput(false);
                    }
                }
            }
            catch (UnknownHostException ex)
            {
                ex.printStackTrace();
                if (urlConnection != null)
                {
                    urlConnection.disconnect();
                }
                urlConnection = null;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Any exception, including a failed body write, returns null to the caller.
                if (urlConnection != null)
                {
                    urlConnection.disconnect();
                }
                urlConnection = null;
            }
        }

        return urlConnection;
    }
}
