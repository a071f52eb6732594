// Stand-in (outside games library): a real-time message, type only
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessage {
}
