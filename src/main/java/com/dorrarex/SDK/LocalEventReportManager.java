/*
 * Reports local campaign data. Both notify methods send a report-model Message to
 * LocalEventReportHandler on the main looper: getAnnotationValue with arg1 1 for success,
 * notifyLocalReportFail with 0. initHandler must run first, because both methods send through
 * handler.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.os.Message;

public class LocalEventReportManager extends ApiRequestBase {

    protected LocalEventReportManager() {
        super(null);
    }

    final void getAnnotationValue() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_REPORT.getCode();
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    final void notifyLocalReportFail() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_REPORT.getCode();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return new LocalEventReportCallback(this);
    }

    @Override
    public void initialize( Context context ) {
        handler = new LocalEventReportHandler(this, context.getMainLooper());
    }
}
