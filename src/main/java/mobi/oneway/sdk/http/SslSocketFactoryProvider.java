/*
 * Supplies the socket factory for https requests: the platform's default, which trusts the
 * system's certificate authorities.
 */
package mobi.oneway.sdk.http;

import javax.net.ssl.SSLSocketFactory;

class SslSocketFactoryProvider {

    static SSLSocketFactory getSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
