/*
 * Lets a WebRequest's text be supplied without the network; returning null means it declined.
 */
package mobi.oneway.sdk.http;

public interface HttpInterceptor {
    String execute(final WebRequest request);
}
