/*
 * Events of the video player that the page hears about under EventModule.PLAYER.
 */
package mobi.oneway.sdk.event;

public enum PlayerEvent {
    PREPARED, PREPARE_ERROR, PLAY, PAUSE, PAUSE_ERROR, SEEKTO, SEEKTO_ERROR, STOP, COMPLETED, PROGRESS, INFO,
    GENERIC_ERROR, ILLEGAL_STATE
}
