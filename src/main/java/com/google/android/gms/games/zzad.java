package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

/**
 * Accepts successful statuses and statuses with code 5.
 */
final class zzad implements com.google.android.gms.games.internal.zzp {
  @Override
  public final boolean zzah(Status status) {
    return status.isSuccess() || status.getStatusCode() == 5;
  }
}
