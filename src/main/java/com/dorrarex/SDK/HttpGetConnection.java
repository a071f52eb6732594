/*
 * Builds an HTTP GET connection for an ApiRequest but does not send it. openConnection2 expands
 * macros in the request URL and opens a plain or TLS connection depending on the scheme. It then
 * sets the JSON content type, SDK identification headers, extra x-clad- headers from the header
 * provider, a User-Agent, timeouts and caching flags. An empty URL, or any failure while
 * configuring, returns null; a malformed URL instead throws MalformedURLException. The SSL context
 * and retry count are passed to the HttpRequestTask superclass.
 */
package com.dorrarex.SDK;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HttpGetConnection
 *  HTTP GET
 */
public class HttpGetConnection extends HttpRequestTask
{
    HttpGetConnection(ApiRequest request,
                      SSLContext sSLContext,
                      int retries,
                      String api_url_path)
    {
        super(request, sSLContext, retries, api_url_path);
    }

    @Override
    protected HttpURLConnection openConnection2(ApiRequest request) throws MalformedURLException
    {
        String url_path = request.getUrl();


        HttpURLConnection urlConnection = null;
        if (TextUtils.isEmpty(url_path) == false)
        {
            // Macros are replaced before buildUrl assembles the final address, so the URL object
            // receives the expanded text.
            url_path = Utils.replaceMacros(url_path);
            URL url = new URL(Utils.buildUrl(url_path));
            try
            {
                // Any scheme other than http is cast to HttpsURLConnection. For a scheme such as
                // ftp the cast throws, and the catch below turns that into a null result.
                if(url.getProtocol().equalsIgnoreCase("http"))
                {
                    // HTTP connection
                    urlConnection = (HttpURLConnection) url.openConnection();
                }
                else
                {
                    // HTTPS connection
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                    // The verifier delegates to the platform's default hostname verifier.
                    httpsConnection.setHostnameVerifier(new AcceptAllHostnameVerifier(this));
                    urlConnection = httpsConnection;
                }


                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");

                try{
                    if(request.getRequestJson() != null && request.getRequestJson().optJSONObject("request").has("UDID") && !TextUtils.isEmpty(request.getRequestJson().optJSONObject("request").optString("UDID")) && !request.getRequestJson().optJSONObject("request").optString("UDID").equals("null")){
                        request.getRequestJson().optJSONObject("request").optString("UDID");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // CLY Header
                urlConnection.setRequestProperty("x-clad-failover", path);
                // Unlike the POST path, the UUID header comes from the SDK's UUID provider, not
                // from the request JSON.
                urlConnection.setRequestProperty("x-clad-uuid", Dorrarex.sharedInstance().getAdvertisingIdManager().getUuid());
                urlConnection.setRequestProperty("x-clad-market", String.valueOf(0));
                urlConnection.setRequestProperty("x-clad-version", "2.5.0");
                // A non-null request JSON must contain app, request and device objects. For a
                // missing one, optJSONObject returns null, the has call throws, and the catch
                // returns null.
                if(request.getRequestJson() != null && request.getRequestJson().optJSONObject("app").has("appID")){
                    urlConnection.setRequestProperty("x-clad-appid", request.getRequestJson().optJSONObject("app").getString("appID"));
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
                        // Header values are lists whose toString is wrapped in brackets, so the
                        // outer brackets are trimmed. Example: [a, b] becomes the header value a,
                        // b.
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue().toString().substring(1, entry.getValue().toString().length() - 1));
                    }
                }

                // The device's ua is used only when it is present, non-empty and not the literal
                // text null; otherwise the SDK's own user agent is sent.
                if(request.getRequestJson() != null && request.getRequestJson().optJSONObject("device").has("ua") && !TextUtils.isEmpty(request.getRequestJson().optJSONObject("device").optString("ua")) && !request.getRequestJson().optJSONObject("device").optString("ua").equals("null")){
                    urlConnection.setRequestProperty("User-Agent", request.getRequestJson().optJSONObject("device").optString("ua"));
                }else{
                    urlConnection.setRequestProperty("User-Agent", AgentProvider.getUserAgent());
                }
                

                urlConnection.setConnectTimeout(ApiClient.connectTimeout);
                urlConnection.setReadTimeout(ApiClient.readTimeout);
                // Redirects are followed automatically, and responses are not cached.
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setUseCaches(false);

                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("GET");
            }
            catch (UnknownHostException ex)
            {
                ex.printStackTrace();
                urlConnection = null;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Both catches behave the same way: the stack trace is printed and the caller
                // receives null.
                urlConnection = null;
            }
        }

        return urlConnection;
    }
}
