package com.fentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;

/** Job 10, saved game: save, load and sign-out, signed in through the games stand-in. */
public class SavedGameJobsTest extends JobTest {
	private static int n;

	@Override
	protected void seed() {
		Games.seedAccount("ann@example.com", "p" + ++n, "Ann");
	}

	@After
	public void end() {
		GPGServices.signOut();
	}

	private void signIn() {
		GPSavedGame.init();
		signInToPlayGames(Activity.RESULT_OK);
	}

	@Test
	public void saveCreatesSlotThenOverwritesItAndDropsSaveInFlight() {
		signIn();
		GoogleApiClient c = activity.getGameHelper().getApiClient();
		String slot = "md_" + GPGServices.getPlayerId();
		GPSavedGame.saveGameData("one");
		idle();
		assertEquals("one", new String(Games.Snapshots.open(c, slot, false).await().getSnapshot().readFully()));
		GPSavedGame.saveGameData("two");
		GPSavedGame.saveGameData("three");
		idle();
		assertEquals("two", new String(Games.Snapshots.open(c, slot, false).await().getSnapshot().readFully()));
	}

	@Test
	public void loadFindsOwnSlotButNotAnotherPlayers() {
		signIn();
		GPSavedGame.saveGameData("mine");
		idle();
		GPGServices.signOut();
		signIn();
		GPSavedGame.loadSaveGame();
		idle();
		assertTrue(called("GPSavedGame.loadedGameData(0)"));
		assertEquals("mine", GPSavedGame.getSaveData());
		GPGServices.signOut();
		Games.seedAccount("bob@example.com", "q" + n, "Bob");
		signIn();
		GPSavedGame.loadSaveGame();
		idle();
		assertTrue(called("GPSavedGame.loadedGameData(1)"));
	}

	@Test
	public void signOutDropsCachedData() {
		signIn();
		GPSavedGame.saveGameData("x");
		idle();
		GPGServices.signOut();
		assertNull(GPSavedGame.getSaveData());
	}
}
