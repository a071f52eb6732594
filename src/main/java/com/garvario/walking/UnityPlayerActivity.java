/*
 * Hosts the Unity player as the whole content view and passes lifecycle, memory, focus and input
 * events on to it. Lifecycle and permission callbacks also go to TGSDK, and activity results are
 * shared among the payment object, TGSDK and ShareClass. onCreate sets up the static helpers in
 * order: SDKHandleClass first, because the Flurry user ID comes from GetDeviceId, then payment,
 * then sharing.
 */
package com.garvario.walking;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.garvario.walking.util.IabBroadcastReceiver;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IabBroadcastReceiver.IabBroadcastListener {
    protected UnityPlayer mUnityPlayer;
    /**
     * Created in onCreate and used by onDestroy, onActivityResult and receivedBroadcast.
     */
    private PaymentClass payment;

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Every TGSDK call in this class is wrapped so that an exception from it cannot skip the
        // Unity and payment steps after it.
        try {
            TGSDK.onDestroy(this);

        } catch (Exception e) {
        }

        mUnityPlayer.quit();
        payment.onDestroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        try {
            TGSDK.onPause(this);

        } catch (Exception e) {
        }
        super.onPause();
        // Unity is paused after the framework's onPause and resumed after onResume, so the player
        // follows the activity's state.
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        try {
            TGSDK.onResume(this);

        } catch (Exception e) {

        }
        super.onResume();
        mUnityPlayer.resume();
    }

    // Notify Unity of the configuration change.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Replace the activity's intent with the newly delivered one
    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one, not the
        // launch intent.
        setIntent(intent);
    }

    // Low memory, notify Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim memory
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == 15) // TRIM_MEMORY_RUNNING_CRITICAL
            mUnityPlayer.lowMemory();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,final int[] grantResults) {
        try {
            TGSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } catch (Exception e) {
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override protected void onStart()
    {
        try {
            TGSDK.onStart(this);

        } catch (Exception e) {
        }

        super.onStart();
    }

    @Override protected void onStop()
    {
        try {
            TGSDK.onStop(this);

        } catch (Exception e) {
        }

        super.onStop();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The framework's onActivityResult runs only when the payment object returns true; TGSDK
        // and ShareClass get every result whatever the payment object returns.
        if (payment.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        try {
            TGSDK.onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
        }
        ShareClass.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void receivedBroadcast()
    {
        payment.receivedBroadcast();
    }


    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE key events go straight to Unity. All other events take the normal
        // dispatch path and reach onKeyDown or onKeyUp, which inject them.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event) ;
    }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)       { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)            { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)    { return mUnityPlayer.injectEvent(event); }



    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // A window feature has to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Gives the player focus so that key events reach it instead of some other view.
        mUnityPlayer.requestFocus();

        // Gives SDKHandleClass the activity plus the application context, which is why
        // launchMarket adds NEW_TASK.
        SDKHandleClass.init(this, getApplicationContext());

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                    }
                })
                .build(this, "YOUR_FLURRY_API_KEY");
        // Runs after the Flurry build and after SDKHandleClass.init, because GetDeviceId needs the
        // stored context.
        FlurryAgent.setUserId(SDKHandleClass.GetDeviceId());

        payment = new PaymentClass();
        // Payment setup comes after the Unity player exists and before any activity result or
        // broadcast is forwarded to it.
        payment.init(this);

        ShareClass.Init(this);

    }
}
