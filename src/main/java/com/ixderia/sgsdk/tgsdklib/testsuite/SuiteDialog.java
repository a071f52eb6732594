/*
 * Shows the test-suite list in an AlertDialog on the given activity. The constructor builds a
 * titled vertical layout around a ListView fed by DialogListAdapter, which reads this object's
 * activity, scene and suiteBeans fields. show() opens the dialog and then sizes its window from
 * the screen size. refresh() re-queries readiness in place, and dismissal drops the activity
 * before calling the optional DismissCallback.
 */
package com.ixderia.sgsdk.tgsdklib.testsuite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.util.List;

public class SuiteDialog {
    AlertDialog dialog = null;
    Activity activity;
    final String scene;
    /**
     * Holds the caller's list itself, so the couldShow updates made by refresh are visible to the
     * caller too.
     */
    List<SuiteBean> suiteBeans;
    DismissCallback dismissCallback;

    private ListView listView;
    private DialogListAdapter adapter;

    public SuiteDialog(Activity activity, String scene, List<SuiteBean> suiteBeans) {
        this.activity = activity;
        this.scene = scene;
        this.suiteBeans = suiteBeans;
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setPadding(20, 20, 20, 20);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(this.activity);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(21.0f);
        textView.setText("TGSDK1.7.0-Test View");
        linearLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(activity);
        listView.setSelector(new ColorDrawable(Color.parseColor("#ff303F9F")));
        adapter = new DialogListAdapter(this);
        listView.setAdapter(adapter);
        linearLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.dialog = new AlertDialog.Builder(this.activity).setView(linearLayout).setCancelable(true).create();
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dia) {
                // Clears the activity so a dismissed dialog no longer holds it; afterwards neither
                // show() nor the adapter rows can be used, since both read activity.
                SuiteDialog.this.activity = null;
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        });
    }

    public SuiteDialog show() {
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
            ScreenSize screenSize = new ScreenSize(this, this.activity);
            try {
                int height = screenSize.getHeight();
                int width = screenSize.getWidth();
                // Portrait keeps a 100 px margin in width and 240 px in height, and landscape the
                // reverse; e.g. a 1080x1920 screen gives a 980x1680 window.
                if (height > width) {
                    Window window = this.dialog.getWindow();
                    int i = width - 100;
                    int i2 = height - 240;
                    window.setLayout(i, i2);
                } else {
                    Window window2 = this.dialog.getWindow();
                    int i3 = width - 240;
                    int i4 = height - 100;
                    window2.setLayout(i3, i4);

                }
            } catch (NullPointerException ignored) {
            }
        }
        return this;
    }

    /**
     * May be set at any time before dismissal, since the listener reads the field only when the
     * dialog is dismissed.
     */
    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void refresh() {
        // Asks TGSDKAD about each bean's ad name and updates it in place, then redraws through the
        // same adapter.
        for (int i = 0; i < this.suiteBeans.size(); i++) {
            this.suiteBeans.get(i).setCouldShow(TGSDKAD.getInstance().couldShow(this.scene, this.suiteBeans.get(i).getAdName()));
        }
        if (this.listView != null && this.listView.getAdapter() != null && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

}
