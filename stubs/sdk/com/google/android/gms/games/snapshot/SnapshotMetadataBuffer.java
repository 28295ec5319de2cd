// Stand-in for Google Play Games' SnapshotMetadataBuffer: the loaded saved games.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class SnapshotMetadataBuffer extends DataBuffer<SnapshotMetadata> {
    SnapshotMetadataBuffer(List<SnapshotMetadata> items) {
        super(items);
    }
}
