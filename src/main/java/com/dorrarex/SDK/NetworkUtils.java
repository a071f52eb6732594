/*
 * Static helpers that ask ConnectivityManager about the device's connections and register a
 * broadcast receiver for connectivity changes. Every query catches its own exceptions and returns
 * false, so a missing service, a missing permission or a null context all read as no connection.
 * Only the most recently registered receiver is kept, and it is the one the unregister method
 * removes.
 */
package com.dorrarex.SDK;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

class NetworkUtils {
    private static BroadcastReceiver connectivityReceiver;

    NetworkUtils() {
    }

    @SuppressWarnings("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork;
            // This looks only at the active network, so a connected network that is not the
            // default does not count here.
            activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    @TargetApi(21)
    private static boolean hasConnectedNetworkOfType(ConnectivityManager connMgr, int networkType) {
        boolean isConnected = false;

        for (Network network : connMgr.getAllNetworks()) {
            NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
            if (networkInfo != null
                    && networkInfo.getType() == networkType
                    && networkInfo.isConnected()) {
                isConnected = true;
                break;
            }
        }

        return isConnected;
    }

    public static boolean isWifiConnected(Context context) {
        return checkNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return checkNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    @SuppressWarnings("MissingPermission")
    private static boolean checkNetworkType(Context context, int networkType) {
        boolean isConnected = false;

        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Below API 21 the per-type lookup is used; from 21 on, the code walks the list from
            // getAllNetworks instead.
            if (Build.VERSION.SDK_INT < 21) {
                NetworkInfo tempInfo = connMgr.getNetworkInfo(networkType);
                isConnected = tempInfo != null
                        && tempInfo.isConnected();
            } else {
                isConnected = hasConnectedNetworkOfType(connMgr, networkType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    /**
     * The task runs on every connectivity broadcast, on the thread registerReceiver delivers to,
     * which is the main thread since no handler is given. The method returns false only if
     * building or registering the receiver throws.
     */
    public static boolean registerConnectivityListener(Context context, final Runnable task) {
        boolean isSuccess = true;
        try {
            // Calling this again overwrites the field, so only the newest receiver can later be
            // removed through unregisterConnectivityListener.
            connectivityReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    task.run();
                }
            };

            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static void unregisterConnectivityListener(Context context) {
        // There is no catch here, so any exception from unregisterReceiver reaches the caller.
        context.unregisterReceiver(connectivityReceiver);
    }
}
