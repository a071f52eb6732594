/*
 * Hostname verifier set on HTTPS POST connections; it returns the platform default verifier's
 * decision for the given host and session.
 */
package com.dorrarex.SDK;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PostHostnameVerifier implements HostnameVerifier
{
    final HttpPostConnection akThis;

    PostHostnameVerifier(HttpPostConnection _this)
    {
        this.akThis = _this;
    }

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
