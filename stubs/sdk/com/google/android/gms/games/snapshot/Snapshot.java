// Stand-in for Google Play Games' Snapshot: an opened saved game and its contents.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class Snapshot {
    private final SnapshotMetadata mMetadata;
    final SnapshotContents mContents;

    public static class SnapshotContents {
        byte[] mData;
        boolean mClosed;

        SnapshotContents(byte[] data) {
            mData = data;
        }

        public byte[] readFully() throws IOException {
            // Never throws here, because the data is held in memory rather than read from a file
            // as in the library.
            return mData.clone();
        }

        public boolean writeBytes(byte[] content) {
            mData = content.clone();
            return true;
        }

        public boolean isClosed() {
            return mClosed;
        }
    }

    Snapshot(SnapshotMetadata metadata) {
        mMetadata = metadata;
        mContents = new SnapshotContents(metadata.mData.clone());
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }

    public byte[] readFully() {
        return mContents.mData.clone();
    }
}
