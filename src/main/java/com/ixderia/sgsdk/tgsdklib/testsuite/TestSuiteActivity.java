/*
 * Lists each ad SDK named in the comma-separated sdks extra together with whether it can show for
 * the scene extra. SdkListAdapter reads this activity's suiteBeans, scene and context fields
 * directly, so they must be set before an adapter is attached. onResume rebuilds the list and
 * attaches a new adapter, so readiness reflects any change made while the activity was in the
 * background.
 */
package com.ixderia.sgsdk.tgsdklib.testsuite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.util.ArrayList;
import java.util.List;

public class TestSuiteActivity extends Activity {

    Context context;
    /**
     * Replaced by a new list on every rebuild; the adapter reads this field on each call, and
     * attaching a fresh adapter makes the ListView redraw from it.
     */
    List<SuiteBean> suiteBeans = null;
    String scene;
    private ListView listView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        scene = this.getIntent().getStringExtra("scene");
        // Each comma-separated entry is used as an ad name exactly as written, spaces included;
        // e.g. "a,b" gives two rows.
        String sdks = this.getIntent().getStringExtra("sdks");
        this.sdks = sdks;
        context = getBaseContext();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setText("测试 Sdk");
        linearLayout.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        suiteBeans = new ArrayList<>();

        String[] split = sdks.split(",");
        for (String s1 : split) {
            boolean couldShow = TGSDKAD.getInstance().couldShow(scene, s1);
            SuiteBean suiteBean = new SuiteBean(s1, couldShow);
            suiteBeans.add(suiteBean);
        }

        listView = new ListView(context);
        listView.setAdapter(new SdkListAdapter(this));
        linearLayout.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(linearLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private String sdks;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the list is built and the
        // adapter attached twice.
        suiteBeans = new ArrayList<>();

        String[] split = sdks.split(",");
        for (String s1 : split) {
            boolean couldShow = TGSDKAD.getInstance().couldShow(scene, s1);
            SuiteBean suiteBean = new SuiteBean(s1, couldShow);
            suiteBeans.add(suiteBean);
        }
        listView.setAdapter(new SdkListAdapter(this));
    }

}
