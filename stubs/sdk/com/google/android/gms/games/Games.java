// Stand-in for Google Play Games' Games: the API entry points and the device's signed-in account, in memory.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Snapshots Snapshots = new Snapshots();
    public static final Players Players = new Players();

    public static String sAccount;
    public static Player sPlayer;
    // sGranted: the user granted sign-in (until sign-out); sPending: the sign-in screen is up.
    public static boolean sGranted, sPending;

    public static class Players {
        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.isConnected() ? sPlayer : null;
        }
    }

    public static void seedAccount(String accountName, String playerId, String displayName) {
        sAccount = accountName;
        sPlayer = new Player(playerId, displayName);
        sGranted = false;
    }

    public static String getCurrentAccountName(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("not connected");
        }
        return sAccount;
    }

    /**
     * Returns nothing and leaves the client marked connected, whereas the real call returns a
     * PendingResult of the sign-out status.
     */
    public static void signOut(GoogleApiClient client) {
        sGranted = false;
    }
}
