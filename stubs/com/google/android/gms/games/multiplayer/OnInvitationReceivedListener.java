// Stand-in (outside games library): listener for invitations
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);
    void onInvitationRemoved(String invitationId);
}
