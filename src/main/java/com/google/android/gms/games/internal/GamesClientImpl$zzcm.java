/*
 * Score-submission result that extracts ScoreSubmissionData from the DataHolder once, at
 * construction, and afterwards serves it from the field.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.Leaderboards$SubmitScoreResult;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;

final class GamesClientImpl$zzcm extends GamesClientImpl$zzw implements Leaderboards$SubmitScoreResult
{
    private final ScoreSubmissionData zzhph;
    
    public GamesClientImpl$zzcm(final DataHolder dataHolder) {
        super(dataHolder);
        try {
            this.zzhph = new ScoreSubmissionData(dataHolder);
        }
        finally {
            // Closing in finally releases the holder whether or not parsing throws, so
            // getScoreData relies only on the extracted object.
            dataHolder.close();
        }
    }
    
    @Override
    public final ScoreSubmissionData getScoreData() {
        return this.zzhph;
    }
}
