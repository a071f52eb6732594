// Stand-in (outside games library): a real-time room, type only
package com.google.android.gms.games.multiplayer.realtime;

public interface Room {
}
