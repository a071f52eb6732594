// Stand-in (outside games library): entry points of the games API
package com.google.android.gms.games;

import com.google.android.gms.games.event.Events;

public final class Games {
    /** No games service in this build, so nothing provides the events API. */
    public static final Events Events = null;

    private Games() {
    }
}
