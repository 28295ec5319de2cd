/*
 * Saves, loads and signs out through GPSavedGame, and reads the "md_" slot of the current player
 * directly through Games.Snapshots to check what was stored. Each test gets a new player id from
 * the counter n, and each test signs out at its end. The tests cover a save sent while another is
 * in flight, saves and loads made while signed out, a connection lost mid-operation, another
 * player's slot, and the cached data cleared by sign-out.
 */
package com.fentebex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;

/** Saved game: save, load and sign-out, signed in through the games stand-in. */
public class SavedGameJobsTest extends JobTest {
	/**
	 * The counter survives across tests in the class, so each test signs in as "p1", "p2" and so
	 * on and uses its own slot.
	 */
	private static int n;

	@Override
	protected void seed() {
		Games.seedAccount("ann@example.com", "p" + ++n, "Ann");
	}

	@After
	public void end() {
		// Signing out after each test resets GPGServices' static sign-in state before the next
		// test.
		GPGServices.signOut();
	}

	private void signIn() {
		GPSavedGame.init();
		signInToPlayGames(Activity.RESULT_OK);
	}

	/**
	 * Reads the slot for "md_" plus the player id straight from Snapshots, so the check does not
	 * depend on GPSavedGame's cached data.
	 */
	private String saved() {
		String slot = "md_" + GPGServices.getPlayerId();
		return new String(Games.Snapshots.open(activity.getGameHelper().getApiClient(), slot, false).await().getSnapshot().readFully());
	}

	@Test
	public void saveCreatesSlotThenOverwritesItAndDropsSaveInFlight() {
		signIn();
		GPSavedGame.saveGameData("one");
		idle();
		assertEquals("one", saved());
		GPSavedGame.saveGameData("two");
		// "three" is sent while "two" is still in flight, and it is dropped: the slot ends with
		// "two".
		GPSavedGame.saveGameData("three");
		idle();
		assertEquals("two", saved());
	}

	// Signed out, the list and the slot fail: the game hears "no data", and no save stays in flight.
	@Test
	public void signedOutLoadAnswersAndSignedOutSaveBlocksNothing() {
		GPSavedGame.init();
		GPSavedGame.saveGameData("early");
		GPSavedGame.loadSaveGame();
		idle();
		// Result 1 is the answer when there is no data. The later save of "late" shows that the
		// signed-out save left nothing in flight.
		assertTrue(called("GPSavedGame.loadedGameData(1)"));
		signInToPlayGames(Activity.RESULT_OK);
		GPSavedGame.saveGameData("late");
		idle();
		assertEquals("late", saved());
	}

	// The connection drops, as when the game stops, while a save reopens its slot or a load opens it.
	@Test
	public void connectionLostDuringSaveOrLoadLeavesLaterSavesWorking() {
		signIn();
		GPSavedGame.saveGameData("one");
		idle();
		activity.getGameHelper().onStop();
		GPSavedGame.saveGameData("two");
		// Twenty single tasks must be enough for the looper to go idle. A save that kept reposting
		// itself after the lost connection would fail the isIdle check.
		for (int i = 0; i < 20; i++) {
			shadowOf(getMainLooper()).runOneTask();
		}
		assertTrue(shadowOf(getMainLooper()).isIdle());
		activity.getGameHelper().onStart(activity);
		idle();
		GPSavedGame.saveGameData("three");
		idle();
		assertEquals("three", saved());
		// The connection is stopped before idle() lets the load run, so the load is expected to
		// answer 1 rather than hang.
		GPSavedGame.loadSaveGame();
		activity.getGameHelper().onStop();
		idle();
		assertTrue(called("GPSavedGame.loadedGameData(1)"));
		activity.getGameHelper().onStart(activity);
		idle();
		GPSavedGame.saveGameData("four");
		idle();
		assertEquals("four", saved());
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
		// The same player signing in again finds the slot: the result is 0, and the data is
		// "mine".
		assertTrue(called("GPSavedGame.loadedGameData(0)"));
		assertEquals("mine", GPSavedGame.getSaveData());
		GPGServices.signOut();
		// A new account with id "q" plus n has its own empty slot, so the load answers 1.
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
		// Sign-out is expected to clear the cached save data right away, before any idle().
		assertNull(GPSavedGame.getSaveData());
	}
}
