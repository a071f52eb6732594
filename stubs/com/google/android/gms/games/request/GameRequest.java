// Stand-in (outside games library): a gift or wish request
package com.google.android.gms.games.request;

import com.google.android.gms.common.data.Freezable;

public interface GameRequest extends Freezable<GameRequest> {
}
