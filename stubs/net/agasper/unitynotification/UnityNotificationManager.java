/*
 * Stand-in, not the real plug-in: the game engine's local-notification plug-in, which can't be had
 * here. A small working replacement: the static calls schedule (once or repeating) and cancel
 * alarms through AlarmManager; when one fires, this receiver (declared in the manifest) shows the
 * notification through NotificationManager. The ids scheduled are kept in preferences so that
 * cancelling all of them works across runs. The context is the game's current activity.
 */
package net.agasper.unitynotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

public class UnityNotificationManager extends BroadcastReceiver {
    private static final String CHANNEL = "game";

    /** Schedules a notification delaySeconds from now. */
    public static void a(int id, long delaySeconds, String title, String content, String ticker, int largeIcon,
                         int smallIcon, int color, String vibrate, String lights, int number, int soundOption, String sound) {
        schedule(id, delaySeconds, title, content, ticker, smallIcon, 0);
    }

    /** Schedules a notification delaySeconds from now, repeating every repeatSeconds. */
    public static void a(int id, long delaySeconds, String title, String content, String ticker, long repeatSeconds,
                         int largeIcon, int smallIcon, int color, String vibrate, String lights, int number, String sound) {
        schedule(id, delaySeconds, title, content, ticker, smallIcon, repeatSeconds);
    }

    /** Cancels one notification: its alarm and, when shown, the notification itself. */
    public static void a(int id) {
        Context context = UnityPlayer.currentActivity;
        alarms(context).cancel(pending(context, new Intent(context, UnityNotificationManager.class), id));
        notifications(context).cancel(id);
        Set<String> ids = ids(context);
        ids.remove(String.valueOf(id));
        prefs(context).edit().putStringSet("ids", ids).commit();
    }

    /** Cancels every notification scheduled. */
    public static void a() {
        for (String id : ids(UnityPlayer.currentActivity)) {
            a(Integer.parseInt(id));
        }
    }

    private static void schedule(int id, long delaySeconds, String title, String content, String ticker, int smallIcon,
                                 long repeatSeconds) {
        Context context = UnityPlayer.currentActivity;
        Intent intent = new Intent(context, UnityNotificationManager.class)
                .putExtra("id", id).putExtra("title", title).putExtra("content", content)
                .putExtra("ticker", ticker).putExtra("smallIcon", smallIcon);
        long at = System.currentTimeMillis() + delaySeconds * 1000;
        if (repeatSeconds > 0) {
            alarms(context).setRepeating(AlarmManager.RTC_WAKEUP, at, repeatSeconds * 1000, pending(context, intent, id));
        } else {
            alarms(context).set(AlarmManager.RTC_WAKEUP, at, pending(context, intent, id));
        }
        Set<String> ids = ids(context);
        ids.add(String.valueOf(id));
        prefs(context).edit().putStringSet("ids", ids).commit();
    }

    /** An alarm fired: shows its notification. */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = notifications(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Game", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int smallIcon = intent.getIntExtra("smallIcon", 0);
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setTicker(intent.getStringExtra("ticker"))
                .setSmallIcon(smallIcon != 0 ? smallIcon : android.R.drawable.ic_dialog_info)
                .setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(intent.getIntExtra("id", 0), builder.build());
    }

    private static PendingIntent pending(Context context, Intent intent, int id) {
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarms(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("UnityNotificationManager", Context.MODE_PRIVATE);
    }

    private static Set<String> ids(Context context) {
        return new HashSet<String>(prefs(context).getStringSet("ids", new HashSet<String>()));
    }
}
