/*
 * Immutable achievement-update result built from an integer code and an achievement id: the code
 * becomes a Status through GamesStatusCodes.zzdh once, at construction, and both values are then
 * returned unchanged by the getters.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements$UpdateAchievementResult;

final class GamesClientImpl$zzcu implements Achievements$UpdateAchievementResult
{
    private final String zzhmi;
    private final Status mStatus;
    
    GamesClientImpl$zzcu(final int n, final String achievementId) {
        this.mStatus = GamesStatusCodes.zzdh(n);
        this.zzhmi = achievementId;
    }
    
    @Override
    public final String getAchievementId() {
        return this.zzhmi;
    }
    
    @Override
    public final Status getStatus() {
        return this.mStatus;
    }
}
