/*
 * The part of the SDK an event to the page comes from; the first word of each event.
 */
package mobi.oneway.sdk.event;

public enum EventModule {
    UNIT, PLAYER, HTTP, BUFFER
}
