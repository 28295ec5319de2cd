// Stand-in for Google Play Games' Achievements API: seeded definitions and each player's progress, in memory.
package com.google.android.gms.games.achievement;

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

public class Achievements {
    private static final Map<String, Achievement> sDefinitions = new LinkedHashMap<>();
    // player id -> achievement id -> that player's progress
    private static final Map<String, Map<String, Achievement>> sProgress = new HashMap<>();

    public static class LoadAchievementsResult extends Result {
        private final AchievementBuffer mAchievements;

        LoadAchievementsResult(int code, List<Achievement> achievements) {
            super(code);
            mAchievements = new AchievementBuffer(achievements);
        }

        public AchievementBuffer getAchievements() {
            return mAchievements;
        }
    }

    public static class UpdateAchievementResult extends Result {
        private final String mId;

        UpdateAchievementResult(int code, String id) {
            super(code);
            mId = id;
        }

        public String getAchievementId() {
            return mId;
        }
    }

    public static void seedAchievement(String id, String name, int type, int totalSteps) {
        sDefinitions.put(id, new Achievement(id, name, type, totalSteps));
    }

    public static void resetAchievements(String playerId) {
        sProgress.remove(playerId);
    }

    private static Achievement progress(Player player, String id) {
        return sProgress.computeIfAbsent(player.getPlayerId(), k -> new HashMap<>())
                .computeIfAbsent(id, k -> new Achievement(sDefinitions.get(id)));
    }

    /**
     * forceReload is ignored: every call reads the in-memory state.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        Player me = Games.Players.getCurrentPlayer(client);
        List<Achievement> list = new ArrayList<>();
        if (me != null) {
            for (String id : sDefinitions.keySet()) {
                list.add(new Achievement(progress(me, id)));
            }
        }
        return new PendingResult<>(new LoadAchievementsResult(me == null
                ? GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED : GamesStatusCodes.STATUS_OK, list));
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        return update(client, id, -1, false);
    }

    /**
     * The achievement's type is not checked, so a standard achievement can be incremented here,
     * while the real API answers STATUS_ACHIEVEMENT_NOT_INCREMENTAL.
     */
    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int steps) {
        return update(client, id, steps, false);
    }

    // At least the given steps: the player keeps the higher count.
    public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int steps) {
        return update(client, id, steps, true);
    }

    // steps < 0 unlocks; otherwise adds steps (or sets at least them), capped at the total, unlocking at the total.
    private PendingResult<UpdateAchievementResult> update(GoogleApiClient client, String id, int steps, boolean atLeast) {
        Player me = Games.Players.getCurrentPlayer(client);
        int code = me == null ? GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED
                : sDefinitions.containsKey(id) ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN;
        if (code == GamesStatusCodes.STATUS_OK) {
            Achievement a = progress(me, id);
            a.mSteps = steps < 0 ? a.mTotal : Math.min(a.mTotal, atLeast ? Math.max(a.mSteps, steps) : a.mSteps + steps);
            if (a.mSteps == a.mTotal) {
                a.mState = Achievement.STATE_UNLOCKED;
            }
        }
        return new PendingResult<>(new UpdateAchievementResult(code, id));
    }

    /**
     * The client is ignored.
     */
    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}
