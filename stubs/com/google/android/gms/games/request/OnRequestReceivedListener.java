// Stand-in (outside games library): listener for requests
package com.google.android.gms.games.request;

public interface OnRequestReceivedListener {
    void onRequestReceived(GameRequest request);
    void onRequestRemoved(String requestId);
}
