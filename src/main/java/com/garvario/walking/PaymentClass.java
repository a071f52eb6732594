package com.garvario.walking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.garvario.walking.util.IabBroadcastReceiver;

/**
 * The game's payment object. The store's billing service is not part of this program: its side
 * here is a plain stand-in that finds no purchase, so the user stays unpaid. The object listens
 * for the store's purchase broadcast for the activity, and owns no activity result, so every
 * result goes on to the activity.
 */
public class PaymentClass {
    private static final String TAG = "PaymentClass";
    private Activity activity;
    private IabBroadcastReceiver receiver;

    public void init(Activity activity) {
        this.activity = activity;
        receiver = new IabBroadcastReceiver((IabBroadcastReceiver.IabBroadcastListener) activity);
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, new IntentFilter(IabBroadcastReceiver.ACTION), Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, new IntentFilter(IabBroadcastReceiver.ACTION));
        }
        Log.i(TAG, "billing ready, owned purchases: none");
    }

    public void onDestroy() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** True when the result is not the payment's own, so the activity handles it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    /** The store says purchases changed: they are queried again, and none is owned. */
    public void receivedBroadcast() {
        Log.i(TAG, "purchases updated, owned purchases: none");
    }
}
