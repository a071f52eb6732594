// Stand-in (outside games library): an invitation to a match
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.Freezable;

public interface Invitation extends Freezable<Invitation> {
}
