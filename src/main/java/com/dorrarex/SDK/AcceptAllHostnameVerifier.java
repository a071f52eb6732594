/*
 * Hostname verifier installed on HTTPS GET connections; it returns whatever the platform's default
 * verifier decides for the given host and session.
 */
package com.dorrarex.SDK;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * hostname verification for https GET requests
 */
class AcceptAllHostnameVerifier implements HostnameVerifier
{
    final HttpGetConnection akThis;

    AcceptAllHostnameVerifier(HttpGetConnection _this)
    {
        this.akThis = _this;
    }

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
