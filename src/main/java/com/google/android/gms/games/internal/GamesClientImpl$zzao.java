/*
 * Invitations result built by GamesClientImpl$zzae. The DataHolder goes to the base class and is
 * wrapped once in an InvitationBuffer, and getInvitations always returns that same buffer.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations$LoadInvitationsResult;

final class GamesClientImpl$zzao extends GamesClientImpl$zzw
  implements Invitations$LoadInvitationsResult
{
  private final InvitationBuffer zzhoa;

  GamesClientImpl$zzao(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
    this.zzhoa = new InvitationBuffer(paramDataHolder);
  }

  @Override
  public final InvitationBuffer getInvitations()
  {
    return this.zzhoa;
  }
}
