/*
 * Static bridge between native game code and Google Play Games features. Calls for sign-in,
 * scores, leaderboards and achievements are logged, then forwarded to static methods on MadDragon.
 * Results come back to native code through the native callback methods declared here. Player id
 * and name come from mCurrentPlayer, which this code only reads. The singleton's GameHelper and
 * client mask are not used by any of the static methods here.
 */
package com.fentebex;

import android.content.Intent;

import com.fentebex.basegameutils.GameHelper;
import com.fentebex.maddragon.MadDragon;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.List;

public class GPGServices {
    private static final String TAG = "GPGServices";
    
	//constants
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_SNAPSHOT = 8;
	/**
	 * The client flags are single bits, so CLIENT_ALL is 1|2|4|8 = 15.
	 */
	public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE | CLIENT_SNAPSHOT;
	
	//Player objects
	public static Player mCurrentPlayer = null;
	/**
	 * Volatile, so a list swapped in by one thread is seen by others; reset to an empty list
	 * before each achievement load.
	 */
	public static volatile List<Achievement> mAchievements = null;
	
    // GameHelper Object
    protected GameHelper mHelper = null;
    /**
     * Defaults to requesting only the games client.
     */
    protected int mRequestedClients = CLIENT_GAMES;
    private static MadDragon mContext = null;
    
	private static GPGServices sInstance = null;
	/**
	 * Synchronized lazy creation, so concurrent callers all get one instance.
	 */
	public static synchronized GPGServices getInstance() {
		if (null == sInstance) {
			sInstance = new GPGServices();
		}
		return sInstance;
	}	

	/**
	 * Native receiver for one leaderboard row each.
	 */
	public static native void addLeaderboardEntry(int rank, String playerName, String playerId, long score);

	public static void getLeaderboardScore(String leaderboard_id, int collection, int range, int max_results) {
		Cocos2dHelper.debug(TAG, "getLeaderboardScore " + leaderboard_id + " score " + collection);
		MadDragon.getLeaderboardScore(leaderboard_id, collection, range, max_results);
	}
	/**
	 * Returns the empty string while no player is set, never null from this method itself.
	 */
	public static String getPlayerId() {
		String retv = "";
		if (mCurrentPlayer != null)
			retv = mCurrentPlayer.getPlayerId();
		return retv;
	}

	public static String getPlayerName() {
		String retv = "";
		if (mCurrentPlayer != null)
			retv = mCurrentPlayer.getDisplayName();
		return retv;
	}

	public static void getPlayerScore(String leaderboard_id) {
		MadDragon.getPlayerScore(leaderboard_id);
	}

	public static void init() {
	}

	/**
	 * True only when the availability check returns SUCCESS; it uses Cocos2dHelper's context, so
	 * Cocos2dHelper.init must have run.
	 */
	public static boolean isServiceAvailable() {
		boolean retval = false;
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(Cocos2dHelper.getContext()) == ConnectionResult.SUCCESS) {
			retval = true;
		}
		return retval;
	}

	public static boolean isUserSignedIn() {
		return MadDragon.isUserSignedIn();
	}

	@SuppressWarnings("deprecation")
	public static void loadLocalPlayerAchievements() {
		// The previous list is replaced before the metadata load starts, so readers see an empty
		// list until entries arrive.
		mAchievements = new ArrayList<Achievement>();
		MadDragon.loadAchievementMetaData();
	}

	/**
	 * No-op hook, like onStart and onStop below.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Passes the sign-in outcome from Java into native code.
	 */
	public static void onSignInFailed() {
		Cocos2dHelper.debug(TAG, "onSignInFailed");
		signInFailed();
	}

	public static void onSignInSucceeded() {
		Cocos2dHelper.debug(TAG, "onSignInSucceeded");
		signInSuccess();
	}

	public static void onStart() {		
	}

	public static void onStop() {
	}

	@SuppressWarnings("deprecation")
	public static void reportAchievement(String achievement_id, double percent) {
		MadDragon.reportAchievement(achievement_id, percent);
	}

	public static void resetAllAchievements() {
		MadDragon.resetAllAchievements();
	}
    
	//Native methods
	public static native void retrievedAchievement(String name, double progress);	
	/**
	 * Native callbacks that deliver the results of leaderboard, achievement and score requests.
	 */
	public static native void retrievedLeaderboard(boolean success);
	public static native void retrievedLocalPlayerAchievements(boolean success);
	public static native void retrievedPlayerScore(long score, String leaderboard_id);

	public static void showAchievementDashboard() {
		MadDragon.showAchievementDashboard();
	}

	public static void showLeaderboardDashboard() {
		MadDragon.showLeaderboardDashboard();
	}

	public static void signIn() {
		Cocos2dHelper.debug(TAG, "signIn");
		MadDragon.beginSignIn();
	}

	private static native void signInFailed();

	private static native void signInSuccess();

	public static void signOut() {
		Cocos2dHelper.debug(TAG, "signOut");
		// signOutSuccess fires as soon as beginSignOut returns, without waiting for any result.
		MadDragon.beginSignOut();
		signOutSuccess();
	}
	//Native method
	private static native void signOutSuccess();

	public static void submitScore(String leaderboard_id, long score) {
		Cocos2dHelper.debug(TAG, "submitScore " + leaderboard_id + " score " + score);
		MadDragon.submitScore(leaderboard_id, score);
	}

	//Native methods
	public static native void submittedAchievementFailed(String name, double progress);

	public static native void submittedAchievementSuccess(String name, double progress);

	public static native void submittedScore(boolean success, String leaderboard_id);

}
