package com.zalrelor.youlansdk.views.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalrelor.youlansdk.utils.Utils;

/**
 * A dialog without title that covers the whole screen, for the rewarded video and its landing
 * page. Its content may have been another (dismissed) dialog's before: it is taken from there.
 */
public class FullScreenDialog extends Dialog {
    public FullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        Utils.closeSelf(view);
        super.setContentView(view, params);
    }
}
