// Stand-in for Google Play Games' Leaderboards API: each player's best score per leaderboard and time span, in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
    // "leaderboard id/time span" -> player id -> best score; spans: 0 daily, 1 weekly, 2 all-time
    private static final Map<String, Map<String, LeaderboardScore>> sBoards = new HashMap<>();

    public static class Leaderboard {
        private final String mId;

        Leaderboard(String id) {
            mId = id;
        }

        public String getLeaderboardId() {
            return mId;
        }
    }

    public static class LoadScoresResult extends Result {
        private final Leaderboard mLeaderboard;
        private final DataBuffer<LeaderboardScore> mScores;

        LoadScoresResult(int code, String id, List<LeaderboardScore> scores) {
            super(code);
            mLeaderboard = new Leaderboard(id);
            mScores = new DataBuffer<>(scores);
        }

        public Leaderboard getLeaderboard() {
            return mLeaderboard;
        }

        public DataBuffer<LeaderboardScore> getScores() {
            return mScores;
        }
    }

    public static class SubmitScoreResult extends Result {
        private final Leaderboard mData;

        SubmitScoreResult(int code, String id) {
            super(code);
            mData = new Leaderboard(id);
        }

        /**
         * Gives only the leaderboard id, whereas the real getScoreData returns submission data
         * with per-span results.
         */
        public Leaderboard getScoreData() {
            return mData;
        }
    }

    // A seeded score is older than a week, so it counts all-time only.
    public static void seedScore(String leaderboardId, String playerId, String displayName, long score) {
        keepBest(leaderboardId + "/2", new Player(playerId, displayName), score);
    }

    private static void keepBest(String id, Player player, long score) {
        Map<String, LeaderboardScore> board = sBoards.computeIfAbsent(id, k -> new HashMap<>());
        LeaderboardScore old = board.get(player.getPlayerId());
        // Higher always counts as better here, while the real service also supports leaderboards
        // where a lower score wins.
        if (old == null || old.mScore < score) {
            board.put(player.getPlayerId(), new LeaderboardScore(player, score, 0));
        }
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String id, long score) {
        Player me = Games.Players.getCurrentPlayer(client);
        // Daily and weekly entries are never cleared in this stub, while the real service starts
        // those spans over as time passes.
        for (int span = 0; me != null && span < 3; span++) {
            keepBest(id + "/" + span, me, score);
        }
        return new PendingResult<>(new SubmitScoreResult(me == null
                ? GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED : GamesStatusCodes.STATUS_OK, id));
    }

    // collection is not told apart: every score is public.
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String id,
            int span, int collection, int maxResults) {
        Player me = Games.Players.getCurrentPlayer(client);
        List<LeaderboardScore> ranked = new ArrayList<>();
        if (me == null) {
            return new PendingResult<>(new LoadScoresResult(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, id, ranked));
        }
        List<LeaderboardScore> all = new ArrayList<>(sBoards.getOrDefault(id + "/" + span, new HashMap<>()).values());
        all.sort((a, b) -> Long.compare(b.mScore, a.mScore));
        long rank = 0;
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            LeaderboardScore s = all.get(i);
            if (i == 0 || s.mScore != all.get(i - 1).mScore) {
                rank = i + 1;
            }
            if (s.mHolder.getPlayerId().equals(me.getPlayerId())) {
                from = i - maxResults / 2;
            }
            ranked.add(new LeaderboardScore(s.mHolder, s.mScore, rank));
        }
        from = Math.max(0, Math.min(from, ranked.size() - maxResults));
        return new PendingResult<>(new LoadScoresResult(GamesStatusCodes.STATUS_OK, id,
                ranked.subList(from, Math.min(ranked.size(), from + maxResults))));
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }
}
