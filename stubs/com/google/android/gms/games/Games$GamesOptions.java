// Stand-in (outside games library): options of a games client, type only
package com.google.android.gms.games;

public final class Games$GamesOptions {
}
