/*
 * Outcome of a request that the page made, sent with EventModule.HTTP.
 */
package mobi.oneway.sdk.constants;

public enum EventStatus {
    COMPLETE, FAILED
}
