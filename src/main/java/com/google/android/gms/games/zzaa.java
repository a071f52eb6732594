/*
 * Converts a generic Result into the invitations it carries.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.zzbo;
import com.google.android.gms.games.multiplayer.Invitations$LoadInvitationsResult;

/**
 * Extracts the invitations from an Invitations.LoadInvitationsResult, or returns null.
 */
final class zzaa implements zzbo {
  @Override
  public final Object zzb(Result input) {
    // A null input passes the cast and yields null, while any other Result type throws
    // ClassCastException here.
    Invitations$LoadInvitationsResult result = (Invitations$LoadInvitationsResult) input;
    return result == null ? null : result.getInvitations();
  }
}
