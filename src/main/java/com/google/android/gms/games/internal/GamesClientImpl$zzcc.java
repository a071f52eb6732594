/*
 * Receives real-time multiplayer callbacks and routes each one, wrapped in a notifier object, to
 * one of three listener registrations fixed at construction. Room lifecycle events (leaving,
 * creation, connection and zzv) go to the room callbacks, which are required. Peer and room-status
 * events go to the status callbacks, and incoming messages go to the message callbacks. Both of
 * those are optional, so every method that targets them checks for null first and silently drops
 * the event when it is absent.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzcl;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

final class GamesClientImpl$zzcc extends zza
{
    /**
     * Null when the one-argument constructor is used; the three-argument constructor may also set
     * it to null.
     */
    private final zzcl<? extends RealTimeMessageReceivedListener> zzhpd;
    private final zzcl<? extends RoomStatusUpdateListener> zzhpc;
    /**
     * Required, so every instance has one and the room-level methods call it without a null check.
     */
    private final zzcl<? extends RoomUpdateListener> zzhpb;
    
    /**
     * Room-only form: status and message events that arrive later are discarded because both
     * optional fields stay null.
     */
    public GamesClientImpl$zzcc(final zzcl<? extends RoomUpdateListener> roomCallbacks) {
        this.zzhpb = zzbq.checkNotNull(roomCallbacks, "Callbacks must not be null");
        this.zzhpc = null;
        this.zzhpd = null;
    }
    
    /**
     * Only the room callbacks are checked; passing null for either of the other two is allowed and
     * turns that kind of event off.
     */
    public GamesClientImpl$zzcc(final zzcl<? extends RoomUpdateListener> roomCallbacks, final zzcl<? extends RoomStatusUpdateListener> roomStatusCallbacks, final zzcl<? extends RealTimeMessageReceivedListener> messageCallbacks) {
        this.zzhpb = zzbq.checkNotNull(roomCallbacks, "Callbacks must not be null");
        this.zzhpc = roomStatusCallbacks;
        this.zzhpd = messageCallbacks;
    }
    
    @Override
    public final void onLeftRoom(final int n, final String s) {
        this.zzhpb.zza(new GamesClientImpl$zzak(n, s));
    }
    
    @Override
    public final void onP2PConnected(final String s) {
        // Without status callbacks, the peer connection event is ignored rather than raising an
        // error.
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzbd(s));
        }
    }
    
    @Override
    public final void onP2PDisconnected(final String s) {
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzbe(s));
        }
    }
    
    @Override
    public final void onRealTimeMessageReceived(final RealTimeMessage realTimeMessage) {
        if (this.zzhpd != null) {
            this.zzhpd.zza(new GamesClientImpl$zzbb(realTimeMessage));
        }
    }
    
    @Override
    public final void zza(final DataHolder dataHolder, final String[] array) {
        // The DataHolder and the String array travel together in the notifier; when there are no
        // status callbacks, neither is passed on.
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzbi(dataHolder, array));
        }
    }
    
    @Override
    public final void zzaa(final DataHolder dataHolder) {
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzt(dataHolder));
        }
    }
    
    @Override
    public final void zzb(final DataHolder dataHolder, final String[] array) {
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzbj(dataHolder, array));
        }
    }
    
    @Override
    public final void zzc(final DataHolder dataHolder, final String[] array) {
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzbk(dataHolder, array));
        }
    }
    
    @Override
    public final void zzd(final DataHolder dataHolder, final String[] array) {
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzbg(dataHolder, array));
        }
    }
    
    @Override
    public final void zze(final DataHolder dataHolder, final String[] array) {
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzbf(dataHolder, array));
        }
    }
    
    @Override
    public final void zzf(final DataHolder dataHolder, final String[] array) {
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzbh(dataHolder, array));
        }
    }
    
    @Override
    public final void zzu(final DataHolder dataHolder) {
        // Room creation: GamesClientImpl$zzcf calls onRoomCreated on the room listener with the
        // status and the room.
        this.zzhpb.zza(new GamesClientImpl$zzcf(dataHolder));
    }
    
    @Override
    public final void zzv(final DataHolder dataHolder) {
        this.zzhpb.zza(new GamesClientImpl$zzaf(dataHolder));
    }
    
    @Override
    public final void zzw(final DataHolder dataHolder) {
        if (this.zzhpc != null) {
            // GamesClientImpl$zzce reports onRoomConnecting to the status listener.
            this.zzhpc.zza(new GamesClientImpl$zzce(dataHolder));
        }
    }
    
    @Override
    public final void zzx(final DataHolder dataHolder) {
        if (this.zzhpc != null) {
            // GamesClientImpl$zzcb reports onRoomAutoMatching.
            this.zzhpc.zza(new GamesClientImpl$zzcb(dataHolder));
        }
    }
    
    @Override
    public final void zzy(final DataHolder dataHolder) {
        // GamesClientImpl$zzcd reports onRoomConnected; like creation, it goes to the required
        // room callbacks.
        this.zzhpb.zza(new GamesClientImpl$zzcd(dataHolder));
    }
    
    @Override
    public final void zzz(final DataHolder dataHolder) {
        if (this.zzhpc != null) {
            this.zzhpc.zza(new GamesClientImpl$zzr(dataHolder));
        }
    }
}
