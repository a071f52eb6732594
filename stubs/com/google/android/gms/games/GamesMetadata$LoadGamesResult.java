// Stand-in (outside games library): games load result
package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;

public interface GamesMetadata$LoadGamesResult extends Result {
    GameBuffer getGames();
}
