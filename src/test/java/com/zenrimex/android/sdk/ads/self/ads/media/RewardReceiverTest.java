/*
 * Checks that a MediaAD turns broadcasts into listener calls. LISTENER intents carry a number that
 * picks the call, and a REWARD intent aimed at the app's own package hands its three extras to
 * onReward. Robolectric delivers the broadcasts on the main looper, so the looper is idled before
 * each check. After destroy, no broadcast reaches the listener.
 */
package com.zenrimex.android.sdk.ads.self.ads.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The video screen's and the report's broadcasts reach the MediaAD listener. */
@RunWith(RobolectricTestRunner.class)
public class RewardReceiverTest {

    @Test
    public void broadcastsBecomeListenerCalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // The listener records each call as a word; onReward joins its three arguments with
        // spaces, which gives "reward o1 5 coins".
        MediaAD media = new MediaAD(activity, "", "demo-app", new MediaAdListener() {
            public void onAdReady() { calls.add("ready"); }
            public void onAdFailed(String message) { calls.add("failed"); }
            public void onReward(String orderId, String rewardCt, String rewardName) {
                calls.add("reward " + orderId + " " + rewardCt + " " + rewardName);
            }
            public void onAdClose() { calls.add("close"); }
            public void onAdError(String message) { calls.add("error"); }
            public void onAdShow() { calls.add("show"); }
            public void onAdClick() { calls.add("click"); }
            public void onAdShowNext() { calls.add("next"); }
        });
        // Sent in this order, 1, 3 and 2 give show, click and close, while 7 adds nothing.
        for (int number : new int[] {1, 3, 2, 7}) {
            activity.sendBroadcast(new Intent("com.zplay.android.action.LISTENER").putExtra("number", number));
        }
        activity.sendBroadcast(new Intent("com.zplay.android.action.REWARD").setPackage(activity.getPackageName())
                .putExtra("orderId", "o1").putExtra("rewardCt", "5").putExtra("rewardName", "coins"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, click, close, reward o1 5 coins]", calls.toString());

        media.destroy();
        activity.sendBroadcast(new Intent("com.zplay.android.action.LISTENER").putExtra("number", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Still four, so the LISTENER broadcast sent after destroy made no call.
        assertEquals(4, calls.size());
    }
}
