/*
 * Abstract CountDownTimer that only passes both constructor arguments on; subclasses still supply
 * onTick and onFinish.
 */
package com.zalrelor.youlansdk.utils;

import android.os.CountDownTimer;

public abstract class AdCountDownTimer extends CountDownTimer {
    public AdCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
