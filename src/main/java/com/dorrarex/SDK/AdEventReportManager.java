/*
 * Drives the video-ad event report. registerReportListener reads stored VideoAdEvent rows, and the
 * listener posts them with the current AdConfig. The callback then sends a report Message to the
 * main-looper handler, with arg1 1 for success and 0 for failure.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.os.Message;

public class AdEventReportManager extends ApiRequestBase {

    /**
     * Set by callers before a report; the callback resets it to null after either outcome.
     */
    private AdConfig adConfig;

    AdEventReportManager(Dorrarex cl){
        super(cl);
    }

    final void notifyReportSuccess() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_REPORT.getCode();
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    final void notifyReportFail() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_REPORT.getCode();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return new AdEventReportCallback(this);
    }

    @Override
    public void initialize( Context context ) {
        handler = new AdEventReportHandler(this, context.getMainLooper());
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Returns whatever setAdConfig stored, or null when nothing is set.
     */
    public AdConfig getAnnotationValue() {
        if (adConfig != null) {
            return adConfig;
        }
        return null;
    }

    protected void registerReportListener() {
        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).findAll(VideoAdEvent.class,
                new AdEventReportListener(this), false);
    }

}
