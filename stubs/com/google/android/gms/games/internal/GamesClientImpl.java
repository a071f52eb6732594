// Stand-in (outside games library): client of the games service; no service is reached in this build
package com.google.android.gms.games.internal;

import android.content.Intent;
import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.Leaderboards$SubmitScoreResult;
import com.google.android.gms.games.multiplayer.realtime.Room;

/**
 * Every method here throws UnsupportedOperationException, unlike the library's client, which
 * passes these calls on to the games service.
 */
public class GamesClientImpl {
    public static Room zzak(DataHolder dataHolder) {
        throw new UnsupportedOperationException("no games service in this build");
    }

    public Intent zzarp() {
        throw new UnsupportedOperationException("no games service in this build");
    }

    public Intent zzarn() {
        throw new UnsupportedOperationException("no games service in this build");
    }

    public Intent zzj(String leaderboardId, int timeSpan, int collection) {
        throw new UnsupportedOperationException("no games service in this build");
    }

    public void zza(zzn<Leaderboards$SubmitScoreResult> resultHolder, String leaderboardId, long score, String scoreTag) {
        throw new UnsupportedOperationException("no games service in this build");
    }
}
