// Stand-in for Google Play Games' SnapshotMetadata: a saved game's name, as the server keeps it with its data.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String mName;
    String mDescription;
    byte[] mData = new byte[0];

    SnapshotMetadata(String uniqueName) {
        mName = uniqueName;
    }

    public String getUniqueName() {
        return mName;
    }

    // A commit stores a new entry and never changes this one, so it outlives its buffer as it is.
    public SnapshotMetadata freeze() {
        return this;
    }
}
