// Stand-in (outside games library): callbacks from the games service, each doing nothing until overridden
package com.google.android.gms.games.internal;

import android.os.Bundle;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.zzc;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

public class zza {
    public void onInvitationRemoved(String invitationId) {
    }

    public void onLeftRoom(int statusCode, String roomId) {
    }

    public void onP2PConnected(String participantId) {
    }

    public void onP2PDisconnected(String participantId) {
    }

    public void onRealTimeMessageReceived(RealTimeMessage message) {
    }

    public void onRequestRemoved(String requestId) {
    }

    public void onTurnBasedMatchRemoved(String matchId) {
    }

    public void zza(DataHolder first, DataHolder second) {
    }

    public void zza(DataHolder dataHolder, String[] ids) {
    }

    public void zza(DataHolder dataHolder, zzc contents) {
    }

    public void zza(DataHolder dataHolder, String conflictId, zzc contents, zzc conflictContents, zzc resolutionContents) {
    }

    public void zzaa(DataHolder dataHolder) {
    }

    public void zzab(DataHolder dataHolder) {
    }

    public void zzac(DataHolder dataHolder) {
    }

    public void zzad(DataHolder dataHolder) {
    }

    public void zzae(DataHolder dataHolder) {
    }

    public void zzaf(DataHolder dataHolder) {
    }

    public void zzag(DataHolder dataHolder) {
    }

    public void zzah(DataHolder dataHolder) {
    }

    public void zzai(DataHolder dataHolder) {
    }

    public void zzaj(DataHolder dataHolder) {
    }

    public void zzh(DataHolder dataHolder) {
    }

    public void zzi(DataHolder dataHolder) {
    }

    public void zzj(DataHolder dataHolder) {
    }

    public void zzk(DataHolder dataHolder) {
    }

    public void zzm(DataHolder dataHolder) {
    }

    public void zzn(DataHolder dataHolder) {
    }

    public void zzo(DataHolder dataHolder) {
    }

    public void zzp(DataHolder dataHolder) {
    }

    public void zzq(DataHolder dataHolder) {
    }

    public void zzr(DataHolder dataHolder) {
    }

    public void zzs(DataHolder dataHolder) {
    }

    public void zzt(DataHolder dataHolder) {
    }

    public void zzu(DataHolder dataHolder) {
    }

    public void zzv(DataHolder dataHolder) {
    }

    public void zzw(DataHolder dataHolder) {
    }

    public void zzx(DataHolder dataHolder) {
    }

    public void zzy(DataHolder dataHolder) {
    }

    public void zzz(DataHolder dataHolder) {
    }

    public void zzb(DataHolder dataHolder, String[] ids) {
    }

    public void zzc(DataHolder dataHolder, String[] ids) {
    }

    public void zzd(DataHolder dataHolder, String[] ids) {
    }

    public void zze(DataHolder dataHolder, String[] ids) {
    }

    public void zzf(DataHolder dataHolder, String[] ids) {
    }

    public void zzb(int statusCode, int tokenId, String recipientId) {
    }

    public void zzb(int statusCode, Bundle data) {
    }

    public void zzc(int statusCode, Bundle data) {
    }

    public void zzi(int statusCode, String id) {
    }

    public void zzj(int statusCode, String id) {
    }

    public void zzaiu() {
    }
}
