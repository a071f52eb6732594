/*
 * Builds each row of a SuiteDialog list: a FrameLayout with the ad name and install state on the
 * left and a Ready or Not Ready badge at the end edge. Tapping a ready row shows that ad on the
 * dialog's activity for its scene and then dismisses the dialog; tapping a row that is not ready
 * does nothing. All data comes from the SuiteDialog fields.
 */
package com.ixderia.sgsdk.tgsdklib.testsuite;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

final class DialogListAdapter extends BaseAdapter {
    final SuiteDialog dialog;

    DialogListAdapter(SuiteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.suiteBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are rebuilt on every call and convertView is never reused, so notifyDataSetChanged
        // after SuiteDialog.refresh redraws the badges from fresh flags.
        FrameLayout frameLayout = new FrameLayout(dialog.activity);
        frameLayout.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(dialog.activity);
        name.setTextColor(Color.BLACK);
        final SuiteBean suiteBean = dialog.suiteBeans.get(position);
        String text = String.format("%s   :     %s", suiteBean.getAdName(),
                suiteBean.isInstalled() ? "install" : "uninstall");
        SpannableString spannableString = new SpannableString(text);
        // Colours from the start of "uninstall" to the end of the text; e.g. "x   :     uninstall"
        // turns its last nine characters red.
        if (text.contains("uninstall")) {
            int strat = text.indexOf("uninstall");
            int end = text.length();
            ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(red, strat, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        name.setPadding(20, 30, 10, 30);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suiteBean.isCouldShow()) {
                    TGSDKAD.getInstance().show(dialog.activity, dialog.scene, suiteBean.getAdName());
                    // Dismissing here also runs the DismissCallback and clears dialog.activity.
                    dialog.dialog.dismiss();
                }
            }
        });

        name.setText(spannableString);
        frameLayout.addView(name,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView readyTV = new TextView(dialog.activity);
        // Both the badge colour and its label follow couldShow as it stood when the row was built.
        readyTV.setBackgroundColor(Color.parseColor(suiteBean.isCouldShow() ? "#FFBE1640" : "#FF5AA1A9"));
        readyTV.setText(suiteBean.isCouldShow() ? "Ready" : "Not Ready");
        readyTV.setPadding(20, 5, 5, 10);
        readyTV.setTextColor(Color.parseColor("#ffffff"));


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Centres the badge vertically against the end edge, 30 px in from the side.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        layoutParams.rightMargin = 30;
        frameLayout.addView(readyTV, layoutParams);

        return frameLayout;
    }
}
