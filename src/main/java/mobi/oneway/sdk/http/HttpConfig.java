/*
 * Process-wide HTTP settings. No interceptor is installed, so every request goes to the network.
 */
package mobi.oneway.sdk.http;

public class HttpConfig {
    private static HttpInterceptor defaultInterceptor;

    public static HttpInterceptor getDefaultInterceptor() {
        return defaultInterceptor;
    }
}
