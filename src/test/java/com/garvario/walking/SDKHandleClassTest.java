/*
 * Tests the static bridge that a game calls: Flurry events and errors, the device id, messages
 * queued until the receiving GameObject is named, opening the store page and links, local
 * notifications scheduled through AlarmManager, share intents, and purchase broadcasts. Each test
 * builds a UnityPlayerActivity and then reads what it started, scheduled or posted through
 * Robolectric shadows. FileProvider's static root cache is cleared before and after each test so
 * that no test inherits another's roots.
 */
package com.garvario.walking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SDKHandleClassTest {
    /**
     * The static methods under test take no activity argument; the tests read the intents they
     * start from this activity's shadow.
     */
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** FileProvider keeps an authority's roots from the test that used it first; each test starts and ends without. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a static map, so reflection is the only way to empty it between tests.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    @Config(shadows = FlurryEvents.class)
    public void flurryEventParamsBecomeAMapAndErrorsAreHandedOn() {
        // The JSON params become a map with string values, so stars 2 is logged as "2". The
        // TreeMap sorts the keys, which keeps the expected string stable.
        SDKHandleClass.FlurryLogEvent("level_done", "{\"level\":\"3\",\"stars\":2}");
        assertEquals("level_done {level=3, stars=2}", FlurryEvents.last);
        // Text that is not JSON still logs the event, with an empty map.
        SDKHandleClass.FlurryLogEvent("broken", "not json");
        assertEquals("broken {}", FlurryEvents.last);
        // The trailing space shows that the error-class argument arrives as an empty string.
        SDKHandleClass.FlurryLogError("E1", "boom");
        assertEquals("error E1 boom ", FlurryEvents.last);
    }

    /** Records what reaches the analytics library. */
    @Implements(FlurryAgent.class)
    public static class FlurryEvents {
        /**
         * Static so that the shadowed static methods can write it; it holds only the most recent
         * call.
         */
        static String last;

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> params) {
            last = name + " " + new TreeMap<>(params);
            return null;
        }

        @Implementation
        protected static void onError(String id, String message, String errorClass) {
            last = "error " + id + " " + message + " " + errorClass;
        }
    }

    @Test
    public void deviceIdIsStableAndMessagesReachTheNamedGameObject() throws Exception {
        String id = SDKHandleClass.GetDeviceId();
        assertNotNull(id);
        // Two calls must return the same id.
        assertEquals(id, SDKHandleClass.GetDeviceId());
        // Initializing with an empty object name leaves the bridge without a target. A message
        // sent then must wait until "Bridge" is set, and be delivered once, addressed to Bridge.
        SDKHandleClass.SDKHandleClassCallInit("");
        java.util.concurrent.FutureTask<Void> game = new java.util.concurrent.FutureTask<>(
                () -> SDKHandleClass.UnitySendMessage("OnStart", "early"), null);
        new Thread(game).start(); // the game's own thread, without a looper
        game.get();
        SDKHandleClass.SDKHandleClassCallInit("Bridge");
        // A second of looper time lets the held message go out after the name is set.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, UnityPlayer.messages.stream().filter(m -> m.endsWith(".OnStart(early)")).count());
        assertEquals("Bridge.OnStart(early)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        // Once a target name is set, a message arrives without any looper idling.
        SDKHandleClass.UnitySendMessage("OnPurchase", "ok");
        assertEquals("Bridge.OnPurchase(ok)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    @Test
    public void launchMarketOpensTheStorePageOfThisApp() {
        SDKHandleClass.launchMarket();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.garvario.walking", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationShowsWhenItsAlarmFiresAndCancelledOnesDoNot() throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Three notifications are scheduled and the third is cancelled, which leaves two alarms.
        SDKHandleClass.SetNotification(1, 60, "Come back", "Energy is full", "ticker", 0, 0, 0, "", "", 1, 0, "");
        SDKHandleClass.SetRepeatingNotification(2, 60, "Daily", "Reward", "ticker", 3600, 0, 0, 0, "", "", 1, "");
        SDKHandleClass.SetNotification(3, 60, "Gone", "cancelled", "ticker", 0, 0, 0, "", "", 1, 0, "");
        SDKHandleClass.CancelNotification(3);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm repeating = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The repeating notification was given an interval of 3600 seconds, so 3,600,000 ms
            // identifies its alarm. Sending each alarm's PendingIntent simulates the alarm firing.
            if (alarm.getIntervalMs() == 3600 * 1000L) repeating = alarm;
            alarm.operation.send();
        }
        assertNotNull(repeating);
        // Delivers the broadcasts fired above, so both notifications get posted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        assertEquals("Energy is full", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());

        // CancelAll must clear both the scheduled alarms and the posted notifications.
        SDKHandleClass.CancelAll();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void appOpenUrlUsesTheFacebookAppOnlyWhenInstalled() throws Exception {
        // A target of 30+ sees only the packages its manifest queries (Android 11).
        org.w3c.dom.NodeList queried = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("package");
        // Collects the android:name of every package element in the manifest; both social apps
        // must be listed.
        java.util.Set<String> visible = new java.util.HashSet<>();
        for (int i = 0; i < queried.getLength(); i++) visible.add(((org.w3c.dom.Element) queried.item(i)).getAttribute("android:name"));
        assertTrue(visible.containsAll(java.util.Arrays.asList("com.facebook.katana", "com.twitter.android")));
        // With com.facebook.katana not installed, the web URL is opened unchanged.
        SDKHandleClass.AppOpenUrl("https://www.facebook.com/walkinggame");
        assertEquals("https://www.facebook.com/walkinggame", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.applicationInfo.enabled = true;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        SDKHandleClass.AppOpenUrl("https://www.facebook.com/walkinggame");
        assertEquals("fb://page/walkinggame", shadowOf(activity).getNextStartedActivity().getDataString());

        // The twitter.com URL is opened unchanged, although com.twitter.android is among the
        // queried packages.
        SDKHandleClass.AppOpenUrl("https://twitter.com/walkinggame");
        assertEquals("https://twitter.com/walkinggame", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sharesOpenAChooserAndTheImageIsAScaledJpeg() {
        // Text is shared through a chooser that wraps a send intent; the subject is always
        // "Walking".
        ShareClass.SendTextToShareClass("I walked 3 km");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I walked 3 km", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Walking", text.getStringExtra(Intent.EXTRA_SUBJECT));

        // The shared text is the message with the URL appended: "Play " plus the URL.
        ShareClass.SendURLToShareClass("https://example.org/g", "Title", "Play ", null, 0);
        Intent url = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play https://example.org/g", url.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Title", url.getStringExtra(Intent.EXTRA_SUBJECT));

        // A 100 x 200 picture is saved scaled to 568 x 1136, which is a factor of 5.68 on both
        // sides, as the decode below checks.
        Bitmap picture = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        ShareClass.SendImageToShareClass(png.toByteArray(), png.size());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // A target of 24+ dies on a file:// URI leaving the app (Android 7).
        android.os.StrictMode.enableDeathOnFileUriExposure();
        sent.prepareToLeaveProcess(activity);
        android.os.StrictMode.setVmPolicy(android.os.StrictMode.VmPolicy.LAX);
        Intent image = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(activity.getExternalCacheDir(), "flickbirdscreenshot.png");
        // The stream is a content URI under the app's FileProvider authority and its share root,
        // and the intent grants read permission on it.
        assertEquals("content://com.garvario.walking.adsdk.fileprovider/share/flickbirdscreenshot.png",
                image.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decoding only the bounds reads the saved file's size without loading its pixels.
        BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals(1136, bounds.outHeight);
        assertEquals(568, bounds.outWidth);
    }

    @Test
    public void paymentLetsActivityResultsThroughAndHearsPurchaseBroadcasts() {
        // The purchases-updated broadcast must reach PaymentClass, which logs a message starting
        // with "purchases updated".
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        ShadowLooper.idleMainLooper();
        boolean heard = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PaymentClass")) {
            heard |= item.msg.startsWith("purchases updated");
        }
        assertTrue(heard);
        // onActivityResult must return true for request code 12221, even with a zero result code
        // and null data.
        assertTrue(new PaymentClass().onActivityResult(12221, 0, null));
    }
}
