// Stand-in (outside games library): result of a milestone claim
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Quests$ClaimMilestoneResult;

final class GamesClientImpl$zzp extends GamesClientImpl$zzw implements Quests$ClaimMilestoneResult {
    GamesClientImpl$zzp(DataHolder dataHolder, String milestoneId) {
        super(dataHolder);
    }
}
