// Stand-in (outside games library): matches of a load, by kind, in a Bundle
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

public final class LoadMatchesResponse {
    public LoadMatchesResponse(Bundle matchData) {
    }

    public void release() {
    }
}
