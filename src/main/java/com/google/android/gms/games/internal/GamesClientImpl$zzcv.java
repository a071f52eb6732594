/*
 * Update-match result with no state of its own: it inherits the first-match extraction and
 * getMatch from GamesClientImpl$zzcr.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$UpdateMatchResult;

final class GamesClientImpl$zzcv extends GamesClientImpl$zzcr implements TurnBasedMultiplayer$UpdateMatchResult
{
    GamesClientImpl$zzcv(final DataHolder dataHolder) {
        super(dataHolder);
    }
}
