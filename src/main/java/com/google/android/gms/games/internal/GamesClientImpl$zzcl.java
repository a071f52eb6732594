/*
 * Completes a score submission: zzi turns the DataHolder into GamesClientImpl$zzcm, which extracts
 * ScoreSubmissionData and closes the holder, and that result goes to the submit holder supplied at
 * construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.leaderboard.Leaderboards$SubmitScoreResult;

final class GamesClientImpl$zzcl extends zza
{
    private final zzn<Leaderboards$SubmitScoreResult> zzfzm;
    
    public GamesClientImpl$zzcl(final zzn<Leaderboards$SubmitScoreResult> submitHolder) {
        this.zzfzm = zzbq.checkNotNull(submitHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzi(final DataHolder dataHolder) {
        this.zzfzm.setResult(new GamesClientImpl$zzcm(dataHolder));
    }
}
