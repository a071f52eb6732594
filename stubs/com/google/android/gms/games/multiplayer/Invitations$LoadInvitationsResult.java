// Stand-in (outside games library): invitations load result
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.Result;

public interface Invitations$LoadInvitationsResult extends Result {
    InvitationBuffer getInvitations();
}
