// Stand-in (outside games library): a leaderboard
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.Freezable;

public interface Leaderboard extends Freezable<Leaderboard> {
}
