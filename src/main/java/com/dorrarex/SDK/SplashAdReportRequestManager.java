/*
 * Drives the splash-ad event report. registerReportListener loads stored Event rows through
 * DataManager, and SplashAdReportListener posts them. The callback then turns the server answer
 * into a main-looper Message whose arg1 is 1 for success or 0 for failure. initHandler must run
 * before either notify method, because both send through handler.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.os.Message;

class SplashAdReportRequestManager extends ApiRequestBase {

    SplashAdReportRequestManager(Dorrarex cl) {
        super(cl);
    }

    final void notifyReportSuccess() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_SPASHADREPORT.getCode();
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    final void notifyReportFail() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_SPASHADREPORT.getCode();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return new SplashAdReportCallback(this);
    }

    @Override
    public void initialize( Context context ) {
        handler = new SplashAdReportHandler(this, context.getMainLooper());
    }

    protected void registerReportListener(LocalStore preferences) {
        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).findAll(Event.class,
                new SplashAdReportListener(this, preferences), false);
    }
}
