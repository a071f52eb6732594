/*
 * Renders each SuiteBean of the owning TestSuiteActivity as a text row such as "name : true".
 * Tapping a row shows that ad through TGSDK, but only when the bean was ready when the list was
 * built.
 */
package com.ixderia.sgsdk.tgsdklib.testsuite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

final class SdkListAdapter extends BaseAdapter {
    final TestSuiteActivity activity;

    SdkListAdapter(TestSuiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.suiteBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; callers that need the bean must index
        // activity.suiteBeans.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is made on every call, without reusing convertView, so each row reflects
        // the bean at the moment it is drawn.
        TextView textView = new TextView(activity.context);
        final SuiteBean suiteBean = activity.suiteBeans.get(position);
        String text = String.format("%s   :     %s",
                suiteBean.getAdName(), suiteBean.isCouldShow());
        textView.setPadding(20, 30, 10, 30);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suiteBean.isCouldShow()) {
                    TGSDK.showAd(activity, activity.scene, suiteBean.getAdName());
                }
            }
        });
        textView.setText(text);

        return textView;
    }
}
