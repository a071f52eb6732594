// Stand-in (outside games library): players load result
package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;

public interface Players$LoadPlayersResult extends Result {
    PlayerBuffer getPlayers();
}
