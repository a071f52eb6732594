// Stand-in (outside games library): buffer of SnapshotMetadata rows
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * get throws here, while the library's buffer returns the SnapshotMetadata at that row.
 */
public final class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata> {
    public SnapshotMetadataBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public SnapshotMetadata get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}
