/*
 * Stand-in, not the real service: the advertising id. The real one binds the Play services
 * advertising-id service; this one uses the device's Android ID, or a random id made once and
 * kept in the SDK's preferences when there is none.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

class AdvertisingIdManager {
    enum IdType { ADVERTISING_ID }

    private final IdType idType;
    private LocalStore store;

    AdvertisingIdManager(IdType idType) {
        this.idType = idType;
    }

    void initialize(Context context, LocalStore store, boolean limitTracking) {
        this.store = store;
        String id = AgentProvider.getAndroidId(context);
        if (TextUtils.isEmpty(id)) id = store.getAndroidId();
        if (TextUtils.isEmpty(id)) id = UUID.randomUUID().toString();
        store.setAndroidId(id);
        if (TextUtils.isEmpty(store.getDeviceId())) store.setDeviceId(id);
    }

    String getUuid() {
        return store == null || store.getUDID() == null ? "" : store.getUDID();
    }

    String getDeviceId() {
        return store == null ? "" : store.getDeviceId();
    }
}
