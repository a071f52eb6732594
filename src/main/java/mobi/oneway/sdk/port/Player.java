/*
 * Port for the web app's video: drives the shared VideoPlayerView that the ad activity shows.
 * The player itself reports what happens (PLAYER events, PROGRESS); each call answers true, or
 * false when no player is showing.
 */
package mobi.oneway.sdk.port;

import mobi.oneway.sdk.bridge.ApiMethod;
import mobi.oneway.sdk.bridge.Callback;
import mobi.oneway.sdk.views.VideoPlayerView;

public class Player {
    private static VideoPlayerView videoPlayerView;
    /**
     * 1 once an ad activity or playback has started.
     */
    private static int state;

    public static VideoPlayerView getVideoPlayerView() {
        return videoPlayerView;
    }

    public static void setVideoPlayerView(VideoPlayerView view) {
        videoPlayerView = view;
    }

    public static void setState(int state) {
        Player.state = state;
    }

    @ApiMethod
    public static void prepare(String url, Float volume, Callback callback) {
        callback.call(videoPlayerView != null && videoPlayerView.prepare(url, volume));
    }

    @ApiMethod
    public static void play(Callback callback) {
        if (videoPlayerView != null) videoPlayerView.play();
        callback.call(videoPlayerView != null);
    }

    @ApiMethod
    public static void pause(Callback callback) {
        if (videoPlayerView != null) videoPlayerView.pause();
        callback.call(videoPlayerView != null);
    }

    @ApiMethod
    public static void seekTo(Integer milliseconds, Callback callback) {
        if (videoPlayerView != null) videoPlayerView.seekTo(milliseconds);
        callback.call(videoPlayerView != null);
    }

    @ApiMethod
    public static void stop(Callback callback) {
        if (videoPlayerView != null) videoPlayerView.stop();
        callback.call(videoPlayerView != null);
    }

    @ApiMethod
    public static void setVolume(Float volume, Callback callback) {
        if (videoPlayerView != null) videoPlayerView.setVolume(volume);
        callback.call(videoPlayerView != null);
    }
}
