// Stand-in for Google Play Games' SnapshotMetadataChange: the metadata a commit applies.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    String mDescription;

    public static class Builder {
        private final SnapshotMetadataChange mChange = new SnapshotMetadataChange();

        public Builder setDescription(String description) {
            mChange.mDescription = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return mChange;
        }
    }
}
