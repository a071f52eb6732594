/*
 * Snapshot list result. It passes the holder to the base class, and each getSnapshots call makes a
 * new SnapshotMetadataBuffer over the inherited field zzfoj.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.Snapshots$LoadSnapshotsResult;

final class GamesClientImpl$zzax extends GamesClientImpl$zzw
  implements Snapshots$LoadSnapshotsResult
{
  GamesClientImpl$zzax(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
  }

  @Override
  public final SnapshotMetadataBuffer getSnapshots()
  {
    return new SnapshotMetadataBuffer(this.zzfoj);
  }
}
