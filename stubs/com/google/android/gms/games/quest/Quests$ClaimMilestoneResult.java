// Stand-in (outside games library): milestone claim result
package com.google.android.gms.games.quest;

import com.google.android.gms.common.api.Result;

public interface Quests$ClaimMilestoneResult extends Result {
}
