/*
 * Plays the video of the creative TGADSDK.showVideoAD picked (playedADPath at playedAdTag) with
 * the ad title, a close button and a DanmuView over it. The linear part's "danmu" comments start
 * scrolling when playback starts, and the 弹 button opens DanmuView's send popup. A tap on the
 * video, the end of playback and the close button go to TGADSDK's onVideoClick, onVideoCompleted
 * and onVideoClosed; a missing file or a playback error goes to videoError and closes the screen.
 */
package com.pelnotra.tgsdklib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelnotra.tgsdklib.utils.TGADUtil;
import com.pelnotra.tgsdklib.widget.DanmuView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class TGVideoActivity extends Activity {
    VideoView videoView;
    DanmuView danmuView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final TGADConfig config = TGADConfig.sharedInstance();
        String path = "";
        try {
            path = config.playedADPath.split(",")[config.playedAdTag];
        } catch (Exception e) {
            TGADUtil.warning(e.getLocalizedMessage());
        }
        if (config.currentLinear == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            TGADSDK.sharedInstance().videoError("Video file not found");
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        videoView = new VideoView(this);
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(mp -> {
            JSONArray danmu = config.currentLinear.optJSONArray("danmu");
            if (danmu != null) {
                danmuView.setData(danmu);
            }
        });
        videoView.setOnCompletionListener(mp -> TGADSDK.sharedInstance().onVideoCompleted(this));
        videoView.setOnErrorListener((mp, what, extra) -> {
            TGADSDK.sharedInstance().videoError("Video play error: " + what + "," + extra);
            finish();
            return true;
        });
        videoView.setOnClickListener(v -> {
            TGADSDK.sharedInstance().onVideoClick();
            openAd(this, config.currentLinear);
        });
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        danmuView = new DanmuView(this);
        root.addView(danmuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(this);
        title.setText(config.adTitle);
        title.setTextColor(Color.WHITE);
        title.setPadding(20, 20, 20, 20);
        root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> TGADSDK.sharedInstance().onVideoClosed(this));
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        Button send = new Button(this);
        send.setText("弹");
        send.setOnClickListener(v -> danmuView.showAddDanmu(v));
        root.addView(send, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        setContentView(root);
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        TGADSDK.sharedInstance().onVideoClosed(this);
    }

    /**
     * Opens what a click on an ad leads to: the advertised app when it is installed, otherwise
     * the part's clickThrough address.
     */
    static void openAd(final Activity activity, final JSONObject part) {
        if (part == null) {
            return;
        }
        Intent intent = null;
        String packageName = part.optString("appStorePackageName");
        if (TGADConfig.sharedInstance().playedAppInstalled && !TextUtils.isEmpty(packageName)) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null && !TextUtils.isEmpty(part.optString("clickThrough"))) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(part.optString("clickThrough")));
        }
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                TGADUtil.warning(e.getLocalizedMessage());
            }
        }
    }
}
