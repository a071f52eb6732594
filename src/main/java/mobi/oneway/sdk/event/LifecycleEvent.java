/*
 * Events of the ad activity that the page hears about under EventModule.UNIT.
 */
package mobi.oneway.sdk.event;

public enum LifecycleEvent {
    ON_CREATE, ON_RESTORE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_STORE_CLOSE, KEY_DOWN
}
