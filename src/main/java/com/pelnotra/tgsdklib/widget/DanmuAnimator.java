/*
 * Runnable that puts one DanmuItem on the DanmuView as a TextView and scrolls it from the right
 * edge leftward out of view. withDanmu must set the item before run; DanmuView posts one instance
 * per item. It reads and writes DanmuView's shared fields directly: the send countdown state for
 * user-sent items, and currentLine, lineHeight and lineCount to choose a row.
 */
package com.pelnotra.tgsdklib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

class DanmuAnimator implements Runnable {
    private DanmuItem danmu;
    final DanmuView view;

    DanmuAnimator(DanmuView danmuView) {
        this.view = danmuView;
    }

    private void showDanmu() {
        // Type 1 marks a user-sent item. The first two start the countdown. From the third on,
        // sending is switched off for good and the button gets the tg_gray.png asset as
        // background, or is hidden if the asset can't be read.
        if (this.danmu.getType() == 1) {
            if (this.view.attemptCount < 2) {
                this.view.sendEnabled = false;
                this.view.countdown = this.view.sendDelay;
                this.view.attemptCount++;
                this.view.handler.post(this.view.countdownTask);
            } else if (this.view.danmuButton != null) {
                this.view.danmuButton.setClickable(false);
                this.view.sendEnabled = false;
                AssetManager assetManager = this.view.getContext().getAssets();
                InputStream is = null;
                try {
                    is = assetManager.open("tg_gray.png");
                    Bitmap decodeStream = BitmapFactory.decodeStream(is);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(decodeStream);
                    // setBackground exists only from API 16, so older versions keep the old
                    // background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        this.view.danmuButton.setBackground(bitmapDrawable);
                    }
                    this.view.danmuButton.setText("");
                } catch (IOException e) {
                    e.printStackTrace();
                    this.view.danmuButton.setVisibility(View.GONE);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        final TextView textView = new TextView(this.view.getContext());
        float f2;
        // Size "1" gives 19sp; anything else gives 17sp.
        if ("1".equals(this.danmu.getSize())) {
            f2 = 19;
        } else {
            f2 = 17;
        }
        textView.setTextSize(f2);
        // color must be hex that Color.parseColor accepts after "#", such as 00ff00; otherwise it
        // throws.
        textView.setTextColor(Color.parseColor("#" + this.danmu.getColor()));
        String text = this.danmu.getText();
        textView.setGravity(Gravity.CENTER);
        // Sent and flagged items get a black rounded outline on API 16 and up, and are retyped as
        // 2.
        if ((this.danmu.getType() == 1 || this.danmu.getType() == 2) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int parseColor = Color.parseColor("#000000");
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(9);
            gradientDrawable.setStroke(5, parseColor);
            textView.setPadding(10, 5, 10, 5);
            textView.setBackground(gradientDrawable);
            this.danmu.setType(2);
        }
        textView.setText(text);
        // Measured after setTextSize so the width matches the displayed size.
        float measureText = this.view.measureText(textView, text, f2);
        // Makes up to lineCount random draws looking for a line other than the last one; if every
        // draw repeats it, the line stays. With lineCount 0 the loop does not run.
        for (int i = 0; i < this.view.lineCount; i++) {
            int nextInt = this.view.random.nextInt(this.view.lineCount);
            if (this.view.currentLine != nextInt) {
                this.view.currentLine = nextInt;
                break;
            }
        }
        textView.setY((float) ((this.view.currentLine * this.view.lineHeight) + 10));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        // A negative right margin equal to the text width pushes it just past the right edge, so
        // it starts off screen.
        layoutParams.rightMargin = (int) (0.0f - measureText);
        this.view.addView(textView, layoutParams);
        // Moves the text left by screen.getWidth() plus its width over danmuDuration at constant speed;
        // the end listener then removes it.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(textView, "translationX", new float[]{0.0f, (float) (0 - this.view.screen.getWidth()) - measureText});
        ofFloat.setDuration((long) this.view.danmuDuration);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.addListener(new AnimatorListenerAdapter() {


            public void onAnimationEnd(Animator animator) {
                DanmuAnimator.this.view.removeView(textView);
            }
        });
        ofFloat.start();
    }

    public DanmuAnimator withDanmu(DanmuItem danmuItem) {
        this.danmu = danmuItem;
        return this;
    }

    public void run() {
        showDanmu();
    }
}
