/*
 * Signs in to Play Games through JobTest.signInToPlayGames, then drives the GPGServices bridges
 * for scores, leaderboard pages, the player's own score, achievement loading and reporting, and
 * the dashboards. Leaderboard scores and achievement definitions are seeded through the Games
 * classes before sign-in. Results are read either from the ordered NativeHalf.calls list or back
 * through the Games API with the activity's GoogleApiClient. Each test starts from the account
 * seeded in seed(); only signsIn builds a second activity, to check the quiet sign-in on a later
 * start.
 */
package com.fentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fentebex.maddragon.MadDragon;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import cocos2dcpp.NativeHalf;

/** Play Games sign-in, scores, leaderboards, achievements and dashboards. */
public class PlayGamesJobsTest extends JobTest {

	@Override
	protected void seed() {
		// Player id "p1" named "Ann" is the id, name and save-slot suffix that the tests below
		// expect after sign-in.
		Games.seedAccount("ann@example.com", "p1", "Ann");
	}

	// Through the screen the first time, quietly on the next start.
	@Test
	public void signsIn() {
		assertTrue(GPGServices.isServiceAvailable());
		// The sign-in screen is expected at request code 9001.
		assertEquals(9001, signInToPlayGames(Activity.RESULT_OK).requestCode);
		assertTrue(called("GPGServices.signInSuccess()"));
		assertTrue(GPGServices.isUserSignedIn());
		assertEquals("p1", GPGServices.getPlayerId());
		assertEquals("Ann", GPGServices.getPlayerName());
		// The save name is "md_" followed by the player id, here "md_p1".
		assertEquals("md_p1", GPSavedGame.mCurrentSaveName);
		NativeHalf.calls.clear();
		// A second activity built in the same process acts as the next start. It is expected to
		// sign in without starting the screen.
		MadDragon next = Robolectric.buildActivity(MadDragon.class).setup().get();
		assertTrue(called("GPGServices.signInSuccess()"));
		assertNull(shadowOf(next).getNextStartedActivityForResult());
		assertTrue(GPGServices.isUserSignedIn());
	}

	@Test
	public void cancelledSignInFails() {
		NativeHalf.calls.clear();
		signInToPlayGames(Activity.RESULT_CANCELED);
		assertEquals(List.of("GPGServices.signInFailed()"), NativeHalf.calls);
		assertFalse(GPGServices.isUserSignedIn());
	}

	@Test
	public void signsOut() {
		signInToPlayGames(Activity.RESULT_OK);
		GPGServices.signOut();
		idle();
		assertTrue(called("GPGServices.signOutSuccess()"));
		assertFalse(GPGServices.isUserSignedIn());
		assertFalse(Games.sGranted);
		assertEquals("", GPSavedGame.mCurrentSaveName);
	}

	@Test
	public void submitsScore() {
		signInToPlayGames(Activity.RESULT_OK);
		GPGServices.submitScore("lbSub", 120);
		idle();
		assertTrue(called("GPGServices.submittedScore(true, lbSub)"));
		// The score is read back through the Games API with the activity's client, to check that
		// 120 reached the "lbSub" board.
		assertEquals(120, Games.Leaderboards.loadPlayerCenteredScores(activity.getGameHelper().getApiClient(), "lbSub", 2, 0, 1).await().getScores().get(0).getRawScore());
	}

	// A failed load (signed out), then entries in rank order; today's board holds only today's scores.
	@Test
	public void loadsLeaderboard() {
		// Before sign-in, the load is expected to fail with retrievedLeaderboard(false) and no
		// entries.
		GPGServices.getLeaderboardScore("lbTop", 0, 2, 3);
		idle();
		assertTrue(called("GPGServices.retrievedLeaderboard(false)"));
		Leaderboards.seedScore("lbTop", "p3", "Cy", 200);
		Leaderboards.seedScore("lbTop", "p2", "Bob", 300);
		// The scores are seeded out of order (200, 300, 100), and the entries are expected sorted
		// as 300, 200, 100 with ranks 1 to 3.
		Leaderboards.seedScore("lbTop", "p4", "Dee", 100);
		signInToPlayGames(Activity.RESULT_OK);
		NativeHalf.calls.clear();
		GPGServices.getLeaderboardScore("lbTop", 0, 2, 3);
		idle();
		assertEquals(List.of("GPGServices.addLeaderboardEntry(1, Bob, p2, 300)", "GPGServices.addLeaderboardEntry(2, Cy, p3, 200)",
				"GPGServices.addLeaderboardEntry(3, Dee, p4, 100)", "GPGServices.retrievedLeaderboard(true)"), NativeHalf.calls);
		GPGServices.submitScore("lbTop", 50);
		idle();
		NativeHalf.calls.clear();
		// With 0 as the third argument, the expected list holds only Ann's 50 submitted in this
		// test and none of the seeded scores.
		GPGServices.getLeaderboardScore("lbTop", 0, 0, 3);
		idle();
		assertEquals(List.of("GPGServices.addLeaderboardEntry(1, Ann, p1, 50)", "GPGServices.retrievedLeaderboard(true)"), NativeHalf.calls);
	}

	@Test
	public void retrievesOwnScore() {
		Leaderboards.seedScore("lbMe", "p2", "Bob", 90);
		Leaderboards.seedScore("lbMe", "p3", "Cy", 50);
		signInToPlayGames(Activity.RESULT_OK);
		// Ann's 70 sits between Bob's 90 and Cy's 50, and getPlayerScore is expected to return her
		// own 70, not the top score.
		GPGServices.submitScore("lbMe", 70);
		idle();
		GPGServices.getPlayerScore("lbMe");
		idle();
		assertTrue(called("GPGServices.retrievedPlayerScore(70, lbMe)"));
	}

	@Test
	public void loadsAchievements() {
		Achievements.seedAchievement("aDone", "Done", 0, 0);
		Achievements.seedAchievement("aPart", "Part", 1, 8);
		signInToPlayGames(Activity.RESULT_OK);
		GoogleApiClient c = activity.getGameHelper().getApiClient();
		Games.Achievements.unlockImmediate(c, "aDone");
		// "aPart" has 8 steps, and 3 are done, so it loads as 3 / 8 = 37.5 percent. "aDone" has no
		// steps and, once unlocked, loads as 100.0.
		Games.Achievements.incrementImmediate(c, "aPart", 3);
		GPGServices.loadLocalPlayerAchievements();
		idle();
		assertTrue(called("GPGServices.retrievedAchievement(aDone, 100.0)"));
		assertTrue(called("GPGServices.retrievedAchievement(aPart, 37.5)"));
		// The summary callback is expected after every single achievement.
		assertEquals("GPGServices.retrievedLocalPlayerAchievements(true)", NativeHalf.calls.get(NativeHalf.calls.size() - 1));
	}

	// Unlock, steps set from the percent (none for a repeated or lower one), unknown id fails.
	@Test
	public void reportsAchievements() {
		Achievements.seedAchievement("aWin", "Win", 0, 0);
		Achievements.seedAchievement("aTen", "Ten", 1, 10);
		signInToPlayGames(Activity.RESULT_OK);
		Games.Achievements.incrementImmediate(activity.getGameHelper().getApiClient(), "aTen", 3);
		// Progress is loaded before any report, so the reports below start from "aTen" at 3 of its
		// 10 steps.
		GPGServices.loadLocalPlayerAchievements();
		idle();
		NativeHalf.calls.clear();
		GPGServices.reportAchievement("aWin", 100);
		GPGServices.reportAchievement("aTen", 55);
		GPGServices.reportAchievement("aTen", 55);
		// 10 percent of 10 steps is 1 step, below the 3 already done, and the expected list holds
		// no call for it. The two 55 percent reports each give a success with 100.0.
		GPGServices.reportAchievement("aTen", 10);
		GPGServices.reportAchievement("aNone", 100);
		idle();
		assertEquals(List.of("GPGServices.submittedAchievementSuccess(aWin, 100.0)", "GPGServices.submittedAchievementSuccess(aTen, 100.0)",
				"GPGServices.submittedAchievementSuccess(aTen, 100.0)",
				"GPGServices.submittedAchievementFailed(aNone, 0.0)"), NativeHalf.calls);
		GPGServices.loadLocalPlayerAchievements();
		idle();
		assertTrue(called("GPGServices.retrievedAchievement(aWin, 100.0)"));
		// The reload expects 50.0 for "aTen", which is 5 of its 10 steps, after the 55 percent
		// report.
		assertTrue(called("GPGServices.retrievedAchievement(aTen, 50.0)"));
	}

	@Test
	public void showsDashboards() {
		// No sign-in is needed. Both dashboards are expected at request code 9002 and differ only
		// in the intent action.
		GPGServices.showAchievementDashboard();
		IntentForResult shown = shadow.getNextStartedActivityForResult();
		assertEquals(9002, shown.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());
		GPGServices.showLeaderboardDashboard();
		shown = shadow.getNextStartedActivityForResult();
		assertEquals(9002, shown.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shown.intent.getAction());
	}
}
