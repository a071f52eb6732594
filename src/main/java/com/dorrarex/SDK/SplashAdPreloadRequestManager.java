/*
 * Requests a splash ad ahead of display and reports the outcome to SplashAdPreloadHandler on the
 * main looper. The outcome travels as a Message whose arg1 is 1 for success, 0 for failure or 2
 * for a status error. The preloading flag is set by the callback when the cached image is already
 * current, and by the handler after a successful preload.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAdPreloadRequestManager extends ApiRequestBase {

    /**
     * Read through getAnnotationValue and written only through setPreloading.
     */
    private AtomicBoolean preloading = new AtomicBoolean();

    SplashAdPreloadRequestManager(Dorrarex cl){
        super(cl);
        this.preloading.set(false);
    }

    final void notifyPreloadSuccess() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_SPASHADPRELOAD.getCode();
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    final void notifyPreloadFail() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_SPASHADPRELOAD.getCode();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    /**
     * Signals that the server answered with a status error.
     */
    final void notifyPreloadStatus() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_SPASHADPRELOAD.getCode();
        message.arg1 = 2;
        handler.sendMessage(message);
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return new SplashAdPreloadCallback(this);
    }

    @Override
    public void initialize( Context context ) {
        handler = new SplashAdPreloadHandler(this, context.getMainLooper());
    }

    public void setPreloading(boolean preloading) {
        if (this.preloading != null) {
            boolean current = this.preloading.get();
            // Compares against the value just read, so the write is skipped if another thread
            // changed the flag in between.
            this.preloading.compareAndSet(current, preloading);
        }
    }

    public boolean getAnnotationValue() {
        if (preloading != null) {
            return preloading.get();
        }
        return false;
    }

    protected void requestSplashAd() {
        // Nothing is sent while splash is disabled in SdkSettings. The item PreloadManager already
        // holds, which may be null, is passed along so the request can carry the last campaign.
        if (ConfigManager.getInstance().isSplashEnabled()) {
            PreloadSplashADRequestItem apiItem = new PreloadSplashADRequestItem(PreloadManager.getInstance().getSplashItem());
            postRequest("requestSplashAD", apiItem);
        }
    }
}
