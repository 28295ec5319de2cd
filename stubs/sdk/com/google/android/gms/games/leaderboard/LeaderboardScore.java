// Stand-in for Google Play Games' LeaderboardScore: one player's score on a leaderboard, with its rank.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
    final Player mHolder;
    final long mScore;
    private final long mRank;

    LeaderboardScore(Player holder, long score, long rank) {
        mHolder = holder;
        mScore = score;
        mRank = rank;
    }

    public long getRank() {
        return mRank;
    }

    public long getRawScore() {
        return mScore;
    }

    public String getScoreHolderDisplayName() {
        return mHolder.getDisplayName();
    }

    public Player getScoreHolder() {
        return mHolder;
    }
}
