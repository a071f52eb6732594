package com.zenrimex.android.sdk.ads.nativeads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenrimex.android.sdk.ads.service.YumiAdsEventService.EventServiceBinder;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

/**
 * Gives NativeControl the event service that refreshAds and requestConfig need.
 */
class ServiceConnectionImpl implements ServiceConnection {
    final NativeControl control;

    ServiceConnectionImpl(NativeControl control) {
        this.control = control;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ZplayDebug.i("YumiNativeControl", "bind service success", true);
        // The binder is cast to EventServiceBinder; loading starts only if getService returns a
        // service.
        EventServiceBinder binder = (EventServiceBinder) service;
        control.eventService = binder.getService();
        if (control.eventService != null) {
            control.refreshAds();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing serviceConnection lets the next requestNativeAd bind again, and until then
        // requestConfig skips its fetch.
        control.eventService = null;
        control.serviceConnection = null;
    }
}
