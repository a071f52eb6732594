/*
 * Errors a port answers the page with through its callback.
 */
package mobi.oneway.sdk.constants;

public enum ErrorCode {
    MAPPING_HEADERS_FAILED
}
