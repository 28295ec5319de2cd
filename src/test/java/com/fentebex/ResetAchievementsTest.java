/*
 * Checks that a reset of all achievements reaches the games management server only for a signed-in
 * player. seed() starts the server before the activity is built, and stopServer() stops it after
 * each test. The test first expects no reset within one second while signed out. It then signs in,
 * gives both achievements progress, resets, waits up to 20 seconds for a permit on the server's
 * semaphore, and expects both achievements to load as 0.0.
 */
package com.fentebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

import java.util.concurrent.TimeUnit;

import googleapis.GamesManagementServer;

import org.junit.After;
import org.junit.Test;

import cocos2dcpp.NativeHalf;

/** Resetting achievements: the signed-in player's achievements are reset on the games server. */
public class ResetAchievementsTest extends JobTest {

	@Override
	protected void seed() {
		Games.seedAccount("ann@example.com", "p1", "Ann");
		Achievements.seedAchievement("first", "First flight", 0, 0);
		Achievements.seedAchievement("hoard", "Hoard", 1, 10);
		try {
			GamesManagementServer.start();
		} catch (Exception e) {
			// seed() declares no checked exceptions, so a failure to start the server is rethrown
			// unchecked and fails the test before setup.
			throw new IllegalStateException(e);
		}
	}

	@After
	public void stopServer() {
		GamesManagementServer.stop();
	}

	@Test
	public void resetsTheSignedInPlayersAchievements() throws Exception {
		GPGServices.resetAllAchievements();
		// tryAcquire returns false if no permit arrives within one second, so a signed-out reset
		// is expected never to reach the server.
		assertFalse(GamesManagementServer.resets.tryAcquire(1, TimeUnit.SECONDS));

		signInToPlayGames(Activity.RESULT_OK);
		GPGServices.reportAchievement("first", 100);
		GPGServices.loadLocalPlayerAchievements();
		idle();
		// "hoard" has 10 steps, so a 50 percent report is expected to load back as 50.0. "first"
		// has no steps and shows 100.0 once unlocked.
		GPGServices.reportAchievement("hoard", 50);
		idle();
		GPGServices.loadLocalPlayerAchievements();
		idle();
		assertTrue(called("GPGServices.retrievedAchievement(first, 100.0)"));
		assertTrue(called("GPGServices.retrievedAchievement(hoard, 50.0)"));

		GPGServices.resetAllAchievements();
		// No idle() runs before this wait, so the reset is expected to reach the server without
		// the main looper being run.
		assertTrue(GamesManagementServer.resets.tryAcquire(20, TimeUnit.SECONDS));
		NativeHalf.calls.clear();
		GPGServices.loadLocalPlayerAchievements();
		idle();
		assertTrue(called("GPGServices.retrievedAchievement(first, 0.0)"));
		assertTrue(called("GPGServices.retrievedAchievement(hoard, 0.0)"));
	}
}
