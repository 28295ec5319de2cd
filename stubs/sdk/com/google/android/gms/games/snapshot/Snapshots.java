// Stand-in for Google Play Games' Snapshots API: each player's saved games by unique name, in memory.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Snapshots {
    // player id -> unique name -> stored saved game
    private static final Map<String, Map<String, SnapshotMetadata>> sSaves = new HashMap<>();

    public static class OpenSnapshotResult extends Result {
        private final Snapshot mSnapshot;

        OpenSnapshotResult(int code, Snapshot snapshot) {
            super(code);
            mSnapshot = snapshot;
        }

        public Snapshot getSnapshot() {
            return mSnapshot;
        }

        // One device writes each player's saves, so no conflict arises.
        public Snapshot getConflictingSnapshot() {
            return null;
        }
    }

    public static class LoadSnapshotsResult extends Result {
        private final SnapshotMetadataBuffer mSnapshots;

        LoadSnapshotsResult(int code, List<SnapshotMetadata> snapshots) {
            super(code);
            mSnapshots = new SnapshotMetadataBuffer(snapshots);
        }

        public SnapshotMetadataBuffer getSnapshots() {
            return mSnapshots;
        }
    }

    /**
     * Unlike the real result, this one has no getSnapshotMetadata for the committed save.
     */
    public static class CommitSnapshotResult extends Result {
        CommitSnapshotResult(int code) {
            super(code);
        }
    }

    private static Map<String, SnapshotMetadata> saves(Player player) {
        return sSaves.computeIfAbsent(player.getPlayerId(), k -> new LinkedHashMap<>());
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
        Player me = Games.Players.getCurrentPlayer(client);
        if (me == null) {
            return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null));
        }
        if (createIfMissing) {
            saves(me).putIfAbsent(name, new SnapshotMetadata(name));
        }
        SnapshotMetadata found = saves(me).get(name);
        return new PendingResult<>(found == null
                ? new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null)
                : new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, new Snapshot(found)));
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata) {
        return open(client, metadata.getUniqueName(), false);
    }

    /**
     * forceReload is ignored: the in-memory saves are read directly.
     */
    public PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
        Player me = Games.Players.getCurrentPlayer(client);
        return new PendingResult<>(me == null
                ? new LoadSnapshotsResult(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, new ArrayList<>())
                : new LoadSnapshotsResult(GamesStatusCodes.STATUS_OK, new ArrayList<>(saves(me).values())));
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
            SnapshotMetadataChange change) {
        Player me = Games.Players.getCurrentPlayer(client);
        snapshot.mContents.mClosed = true;
        if (me == null) {
            return new PendingResult<>(new CommitSnapshotResult(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED));
        }
        SnapshotMetadata stored = new SnapshotMetadata(snapshot.getMetadata().getUniqueName());
        stored.mData = snapshot.mContents.mData.clone();
        // A description the change leaves unset becomes null here, whereas the real service keeps
        // any field the change does not set.
        stored.mDescription = change.mDescription;
        saves(me).put(stored.getUniqueName(), stored);
        return new PendingResult<>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
    }

    /**
     * All arguments are ignored, and only the action is set.
     */
    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
            boolean allowDelete, int maxSnapshots) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT");
    }
}
