/*
 * Builds an open-snapshot result from a DataHolder of snapshot metadata rows plus content handles,
 * and also passes the DataHolder to the superclass. The constructor reads the rows once, pairs row
 * 0 with the primary contents and row 1 with the conflicting contents, then releases the buffer.
 * The getters only return what the constructor fixed.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.games.snapshot.Snapshots$OpenSnapshotResult;

final class GamesClientImpl$zzbc extends GamesClientImpl$zzw implements Snapshots$OpenSnapshotResult {
    private final String zzhom;
    private final com.google.android.gms.drive.zzc zzhoo;
    private final Snapshot zzhol;
    private final Snapshot zzhon;
    private final SnapshotContents zzhop;

    /**
     * Form used when there is no conflict: the conflict id, the conflicting contents and the
     * resolution contents are all null.
     */
    GamesClientImpl$zzbc(DataHolder dataHolder, com.google.android.gms.drive.zzc snapshotContents) {
        this(dataHolder, null, snapshotContents, null, null);
    }

    GamesClientImpl$zzbc(DataHolder dataHolder, String conflictId, com.google.android.gms.drive.zzc snapshotContents, com.google.android.gms.drive.zzc conflictingContents, com.google.android.gms.drive.zzc resolutionContents) {
        super(dataHolder);
        // The buffer wraps the holder rows and is released in the finally block even if an entity
        // constructor or the state check throws.
        AbstractDataBuffer<SnapshotMetadata> snapshotMetadataBuffer = new SnapshotMetadataBuffer(dataHolder);
        try {
            // With no rows, both snapshots stay null, so getSnapshot and getConflictingSnapshot
            // return null.
            if (snapshotMetadataBuffer.getCount() == 0) {
                this.zzhol = null;
                this.zzhon = null;
            } else if (snapshotMetadataBuffer.getCount() == 1) {
                boolean hasExpectedStatus;
                if (dataHolder.getStatusCode() != 4004) {
                    hasExpectedStatus = true;
                } else {
                    hasExpectedStatus = false;
                }
                // With exactly one row, the holder status must not be 4004; otherwise checkState
                // throws before any snapshot field is set.
                com.google.android.gms.common.internal.zzc.checkState(hasExpectedStatus);
                this.zzhol = new SnapshotEntity(new SnapshotMetadataEntity(snapshotMetadataBuffer.get(0)), new com.google.android.gms.games.snapshot.zza(snapshotContents));
                this.zzhon = null;
            } else {
                this.zzhol = new SnapshotEntity(new SnapshotMetadataEntity(snapshotMetadataBuffer.get(0)), new com.google.android.gms.games.snapshot.zza(snapshotContents));
                this.zzhon = new SnapshotEntity(new SnapshotMetadataEntity(snapshotMetadataBuffer.get(1)), new com.google.android.gms.games.snapshot.zza(conflictingContents));
            }
        } finally {
            snapshotMetadataBuffer.release();
        }
        this.zzhom = conflictId;
        this.zzhoo = resolutionContents;
        // The resolution wrapper is built whatever the row count, including when
        // resolutionContents is null as in the short constructor.
        this.zzhop = new com.google.android.gms.games.snapshot.zza(this.zzhoo);
    }

    @Override
    public final String getConflictId() {
        return this.zzhom;
    }

    @Override
    public final Snapshot getConflictingSnapshot() {
        return this.zzhon;
    }

    @Override
    public final SnapshotContents getResolutionSnapshotContents() {
        return this.zzhop;
    }

    @Override
    public final Snapshot getSnapshot() {
        return this.zzhol;
    }
}
