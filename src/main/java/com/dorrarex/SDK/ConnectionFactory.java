/*
 * Static factory that picks the request implementation by HTTP method. GET requests get an
 * HttpGetConnection and POST requests get an HttpPostConnection. Each receives the same request,
 * SSL context, retry limit and failover path. Callers get back the shared HttpRequestTask type, so
 * they do not depend on which subclass they hold.
 */
package com.dorrarex.SDK;

import javax.net.ssl.SSLContext;

public class ConnectionFactory
{
    public static HttpRequestTask createGetConnection(ApiRequest _request,
                                                      SSLContext _sslContext,
                                                      int _maxRetries,
                                                      String _api_url_path)
    {
        return new HttpGetConnection(_request, _sslContext, _maxRetries, _api_url_path);
    }

    public static HttpRequestTask createPostConnection(ApiRequest _request,
                                                       SSLContext _sslContext,
                                                       int _maxRetries,
                                                       String _api_url_path)
    {
        return new HttpPostConnection(_request, _sslContext, _maxRetries, _api_url_path);
    }
}
