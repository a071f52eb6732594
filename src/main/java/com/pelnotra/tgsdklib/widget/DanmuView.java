/*
 * Overlay that scrolls timed comment texts across its area and lets the user send one of a few
 * preset texts. setData parses a JSON array into DanmuItem objects and calls setVis(0). That makes
 * the view visible and has show post one DanmuAnimator per item on the main-thread handler,
 * delayed by the item's time offset. showAddDanmu opens a popup of preset texts above a button.
 * Picking one goes through addItem, which animates the text, reports its JSON to the listener and,
 * through DanmuAnimator, starts the button's countdown in countdownTask. hide clears every pending
 * callback so show can run again.
 */
package com.pelnotra.tgsdklib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnotra.tgsdklib.utils.ScreenSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmuView extends FrameLayout {
    private String[] presetDanmuTexts = {"前排强势插入！！", "弹幕支援~~~~~~", "23333333333333", "Duang！Duang！Duang！",
            "视频主角没我萌", "没人能在我的BGM里打败我"};
    private String[] presetReplyTexts = {"卧槽这个好想下载", "什么鬼，这么屌！！", "这应用真心给赞", "这视频要开挂了", "这应用看起来不错", "赶紧下载一个压压惊"};
    /**
     * Filled by setData and read by show and topDanmuTask; topDanmuTask needs it non-empty.
     */
    List<DanmuItem> danmuList;
    ScreenSize screen;
    /**
     * Five texts picked in initView; setView turns each into a clickable row of the popup.
     */
    private List<String> popupTexts;
    LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private OnDanmuAddListener listener;
    /**
     * Set on the first pre-draw pass; show does nothing until then.
     */
    boolean laidOut = false;
    /**
     * Keeps show from scheduling the list twice; hide clears it.
     */
    private boolean running = false;
    /**
     * Milliseconds each danmu stays on screen, used both for the scroll animation and for
     * topDanmuTask's removal delay.
     */
    int danmuDuration = 4000;
    /**
     * Line index of the last danmu shown, which DanmuAnimator tries not to repeat.
     */
    int currentLine = 0;
    boolean sendEnabled = true;
    Random random;

    /**
     * How many sent danmus have started a countdown; once it reaches 2, DanmuAnimator turns
     * sending off instead.
     */
    int attemptCount = 0;
    /**
     * Countdown length in seconds after a send, copied into countdown by DanmuAnimator.
     */
    int sendDelay = 5;
    /**
     * Wall-clock millis when show started scheduling; addItem stores its item's time relative to
     * this.
     */
    private long startTime;
    /**
     * Vertical spacing in pixels between danmu lines.
     */
    int lineHeight = 46;
    /**
     * Number of lines; initView derives it and setLineCount overrides it.
     */
    int lineCount = 3;

    /**
     * Main-looper handler that carries all scheduled danmus and the countdown, so hide can cancel
     * them in one call.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before the send button works again.
     */
    int countdown = 0;
    /**
     * True while countdownTask still has runs to make; show uses it to resume a cancelled countdown.
     */
    private boolean countdownActive = false;
    /**
     * Button last passed to showAddDanmu; countdownTask and DanmuAnimator update it only when it
     * is set.
     */
    Button danmuButton;
    PopupWindow popupWindow;


    /**
     * Ticks once a second while countdown is positive and shows the remaining value on the button.
     * Starting from 5, the button reads 4, 3, 2, 1, 0, and on the run about five seconds after the
     * first it is clickable again and reads 弹.
     */
    Runnable countdownTask = new Runnable() {
        public void run() {
            if (countdown == 0) {
                // Removes any other queued run of this task before the button is re-enabled.
                handler.removeCallbacks(countdownTask);
                countdownActive = false;
                sendEnabled = true;
                if (danmuButton != null) {
                    danmuButton.setClickable(true);
                    danmuButton.setText("弹");
                }
            } else {
                countdown--;
                countdownActive = true;
                handler.postDelayed(this, 1000);

                if (danmuButton != null) {
                    danmuButton.setText(String.valueOf(countdown));
                    danmuButton.setClickable(false);
                }
            }
        }
    };

    // Shows a random danmu in the (rotated) top layout, removes it after danmuDuration and reschedules itself
    Runnable topDanmuTask = new Runnable() {
        public void run() {
            final TextView textView = new TextView(getContext());
            textView.setTextSize(17);
            // Picks a random parsed item; nextInt throws if danmuList is empty.
            textView.setText(danmuList.get(random.nextInt(danmuList.size())).getText());
            textView.setTextColor(Color.parseColor("#000000"));
            FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
            topLayout.addView(textView, textViewParams);
            // Turns the text back against topLayout's own 180-degree rotation so it reads upright.
            textView.setRotation(180);
            // With the default 4000 ms duration, each text is removed before the next one is added
            // 4000 to 4499 ms later.
            textView.postDelayed(() -> topLayout.removeView(textView), danmuDuration);
            handler.postDelayed(topDanmuTask, random.nextInt(500) + 4000);
        }
    };



    public DanmuView(Context context) {
        super(context);
        initView();
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns the pixel width of the tight glyph bounds of str, using the TextView's paint, so it
     * reflects whatever text size was set on that view before the call.
     */
    final float measureText(TextView textView, String str, float size) {
        Rect bounds = new Rect();
        TextPaint textPaint = textView.getPaint();
        textPaint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.width();
    }

    /**
     * Builds two centered vertical containers, derives lineCount, picks the popup texts and
     * watches for the first draw.
     */
    private void initView() {
        topLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topLayoutParams.topMargin = 20;
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Rotated 180 degrees, so every child must be rotated back to read upright.
        topLayout.setRotation(180);
        addView(topLayout, topLayoutParams);

        bottomLayout = new LinearLayout(getContext());
        LayoutParams bottomLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.bottomMargin = 20;
        bottomLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(bottomLayout, bottomLayoutParams);

        this.screen = new ScreenSize(getContext());
        this.random = new Random();
        // Integer division: a getHeight() result of 1380 gives 1380 / 46 = 30 and then 10 lines. A later
        // setLineHeight does not recompute this.
        this.lineCount = this.screen.getHeight() / this.lineHeight / 3;

        this.popupTexts = new ArrayList<>();
        ArrayList<String> danmuTexts = new ArrayList<>();
        ArrayList<String> replyTexts = new ArrayList<>();
        Collections.addAll(danmuTexts, presetDanmuTexts);
        Collections.addAll(replyTexts, presetReplyTexts);
        // Picks alternately from the two pools: three danmu texts at even indexes and two reply
        // texts at odd ones. Each pick is removed so no text repeats, which needs at least three
        // and two entries in the pools.
        for (int i = 0; i < 5; i++) {
            int index;
            if (i % 2 == 0) {
                index = random.nextInt(danmuTexts.size());
                this.popupTexts.add(danmuTexts.get(index));
                danmuTexts.remove(index);
            } else {
                index = random.nextInt(replyTexts.size());
                this.popupTexts.add(replyTexts.get(index));
                replyTexts.remove(index);
            }
        }

        ViewTreeObserver observer = getViewTreeObserver();
        // Returning true lets the draw go ahead; the flag only ever goes from false to true.
        observer.addOnPreDrawListener(() -> {
            if (!laidOut) {
                laidOut = true;
                if (getVisibility() == VISIBLE) {
                    show();
                }
            }
            return true;
        });
    }


    /**
     * Adds one white, centered, padded row per popup text to parent; tapping a row sends that text
     * and closes the popup.
     */
    private void setView(LinearLayout parent) {
        Iterator<String> it = popupTexts.iterator();
        while (it.hasNext()) {
            String text = it.next();
            TextView textView = new TextView(getContext());
            textView.setPadding(10, 10, 10, 10);
            ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setText(text);
            textView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    addItem(text);
                    // showAddDanmu assigns popupWindow right after setView and before showing it,
                    // so it is set by the time a row can be tapped.
                    popupWindow.dismiss();
                }
            });
            parent.addView(textView, textViewParams);
        }
    }

    /**
     * Sends a user danmu: type 1, green, stamped with its offset from startTime, with pool and seq
     * zeroed. It is animated 100 ms later, and its JSON goes to the listener at once.
     */
    public void addItem(String str) {
        // nextInt(1) yields 0, so the size is "0" and DanmuAnimator draws the text at 17sp.
        int nextInt = this.random.nextInt(1);
        DanmuItem danmuItem = new DanmuItem();
        danmuItem.setText(str);
        danmuItem.setGreenColor();
        danmuItem.setType(1);
        danmuItem.setTime(System.currentTimeMillis() - this.startTime);
        danmuItem.setSize(String.valueOf(nextInt));
        danmuItem.resetPool();
        danmuItem.resetSeq();
        handler.postDelayed(new DanmuAnimator(this).withDanmu(danmuItem), 100);
        if (this.listener != null) {
            // toString runs before the delayed animator, which may retype the item to 2, so the
            // reported JSON carries "s":"1".
            this.listener.onDanmuAdded(danmuItem.toString());
        }
    }

    /**
     * Cancels every pending message on the handler, including queued danmus and the countdown;
     * danmus already scrolling finish their animation. Clearing running lets a later show replay
     * the list from the start.
     */
    public void hide() {
        if (this.handler != null && this.running) {
            this.running = false;
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Replaces danmuList with items parsed from objects holding "m" text and "p" as
     * time,pool,size,color,seq. Items with a non-null "s" become type 2. Then the view is made
     * visible and playback starts.
     */
    public void setData(JSONArray jSONArray) {
        try {
            this.danmuList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String string = jSONObject.getString("m");
                String[] split = jSONObject.getString("p").split(",");
                // Example: p "1500,1,1,ffffff,7" gives an item shown 1500 ms after show, in pool
                // "1", at 19sp, white, with seq 7.
                DanmuItem danmuItem = new DanmuItem(string, Integer.parseInt(split[0]), split[1], split[2], split[3], Long.parseLong(split[4]));
                if (jSONObject.has("s") && !jSONObject.isNull("s")) {
                    danmuItem.setType(2);
                }
                this.danmuList.add(danmuItem);
            }
            setVis(0);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        }
    }

    public void setLineCount(int i) {
        this.lineCount = i;
    }

    public void setLineHeight(int i) {
        this.lineHeight = i;
    }

    public void setOnDanmuAddListener(OnDanmuAddListener onDanmuAddListener) {
        this.listener = onDanmuAddListener;
    }

    public void setSendDelay(int i) {
        this.sendDelay = i;
    }

    /**
     * 0 shows the view and starts playback; any other value sets GONE and hides.
     */
    public void setVis(int i) {
        if (i == 0) {
            setVisibility(VISIBLE);
            show();
            return;
        }
        setVisibility(GONE);
        hide();
    }

    /**
     * Runs only once there is data, the view has been drawn and playback is not already running;
     * each item gets its own animator, posted getTime() ms after now.
     */
    public void show() {
        if (this.danmuList != null && this.danmuList.size() > 0 && this.handler != null && !this.running && this.laidOut) {
            this.running = true;
            this.startTime = System.currentTimeMillis();
            if (this.countdownActive) {
                this.handler.removeCallbacks(countdownTask);
                this.handler.postDelayed(countdownTask, 1000);
            }
            Iterator<DanmuItem> it = this.danmuList.iterator();
            while (it.hasNext()) {
                DanmuItem danmuItem = it.next();
                this.handler.postDelayed(new DanmuAnimator(this).withDanmu(danmuItem), danmuItem.getTime());
            }
        }
    }

    /**
     * Toggles the preset-text popup above view while this overlay is visible; a Button anchor is
     * kept as danmuButton for the countdown.
     */
    public void showAddDanmu(View view) {
        if (getVisibility() != GONE && getVisibility() != INVISIBLE) {
            if (view instanceof Button) {
                danmuButton = ((Button) view);
            }
            // A second call while the popup is open only closes it.
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
                return;
            }
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setBackgroundColor(Color.parseColor("#4d000000"));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            setView(linearLayout);
            this.popupWindow = new PopupWindow(linearLayout, -2, -2);
            // A transparent background, together with focusable and outside-touchable, lets a tap
            // outside close the popup.
            ColorDrawable colorDrawable = new ColorDrawable(0);
            this.popupWindow.setBackgroundDrawable(colorDrawable);
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            int[] iArr = new int[2];
            view.getLocationOnScreen(iArr);
            // Measures with unspecified specs so the height is known before the popup is shown.
            linearLayout.measure(0, 0);
            // Places the popup's top at the anchor's top minus the popup height, so it sits right
            // above the anchor.
            this.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, iArr[0], iArr[1] - linearLayout.getMeasuredHeight());
        }
    }
}
