/*
 * Signs in to Facebook through the login screen, then drives each SocialFacebook bridge (restoring
 * a session, signing out, wall posts, photo uploads, the leaderboard, invites, scores and page
 * likes) and checks the callbacks recorded in NativeHalf.calls. seed() fills the Request data and
 * clears the static progress dialog before JobTest.start builds the activity. Tests that need a
 * session call login() first, and press() answers whichever dialog was shown last.
 */
package com.fentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.facebook.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import cocos2dcpp.NativeHalf;

/** Facebook: the SocialFacebook bridges run from MadDragon as the native half calls them. */
public class FacebookJobsTest extends JobTest {

	@Override
	protected void seed() {
		SocialFacebook.mProgressDlg = null; // MadDragon.onDestroy kills the process: no earlier run's dialog is left
		Request.seedUser("f1", "Ann");
		// Cy 50, Bo 30 and Di 10 give the order that retrieveLeaderboard(2) expects: Cy as rank 1,
		// then Bo as rank 2. Di is left out by the count of 2.
		Request.seedScore("f2", "Bo", 30);
		Request.seedScore("f3", "Cy", 50);
		Request.seedScore("f4", "Di", 10);
		// checksPageLike expects page "111" to count as liked and any other id, such as "222", as
		// not liked.
		Request.seedLikes("111");
	}

	/**
	 * Signing out first makes startSession open no session left from an earlier step. Without
	 * that, signIn could skip the screen, and getNextStartedActivityForResult would return null.
	 */
	private void login(int resultCode) {
		SocialFacebook.signOut();
		SocialFacebook.startSession();
		SocialFacebook.signIn();
		// The screen's answer is delivered as an activity result, and idle() then runs whatever
		// that result posted to the main looper.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, null);
		idle();
	}

	private static void press(boolean send) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (send) {
			// android.R.id.button1 is the positive button of an alert dialog. The other branch
			// cancels the dialog instead of pressing a negative button.
			d.findViewById(android.R.id.button1).performClick();
		} else {
			d.cancel();
		}
		idle();
	}

	@Test
	public void signsInRestoresAndSignsOut() {
		login(Activity.RESULT_OK);
		assertTrue(called("SocialFacebook.loginSuccess()"));
		assertEquals("Ann", SocialFacebook.getPlayerName());
		assertEquals("f1", SocialFacebook.getPlayerId());
		// Once a session is open, a second startSession is expected to start no screen and to
		// report only loginSuccess.
		NativeHalf.calls.clear();
		SocialFacebook.startSession();
		assertNull(shadow.getNextStartedActivityForResult());
		assertEquals(List.of("SocialFacebook.loginSuccess()"), NativeHalf.calls);
		SocialFacebook.signOut();
		assertTrue(called("SocialFacebook.userSignedOut()"));
		// A second sign-out while already signed out is expected to record no native call at all.
		NativeHalf.calls.clear();
		SocialFacebook.signOut();
		assertTrue(NativeHalf.calls.isEmpty());
	}

	@Test
	public void cancelledLoginFails() {
		login(Activity.RESULT_CANCELED);
		assertEquals("SocialFacebook.loginFailed()", NativeHalf.calls.get(NativeHalf.calls.size() - 1));
	}

	@Test
	public void wallPostPostsOrCancels() throws Exception {
		login(Activity.RESULT_OK);
		// publishToWall is private and static, so it is reached by reflection and invoked with a
		// null receiver.
		Method wall = SocialFacebook.class.getDeclaredMethod("publishToWall", String.class, String.class);
		wall.setAccessible(true);
		wall.invoke(null, "Ann scored 10", "https://example.com/game");
		press(true);
		assertTrue(called("SocialFacebook.publishPostSuccess()"));
		wall.invoke(null, "Ann scored 10", "https://example.com/game");
		press(false);
		assertTrue(called("SocialFacebook.publishPostCancelled()"));
	}

	@Test
	public void uploadsPhotoThatExists() throws Exception {
		login(Activity.RESULT_OK);
		File photo = File.createTempFile("shot", ".png");
		SocialFacebook.uploadPhoto(photo.getPath(), "Ann", "scored 10");
		assertTrue(called("SocialFacebook.uploadPictureSuccess()"));
		// Appending ".gone" names a file that does not exist, which is expected to give
		// uploadPictureFailed.
		SocialFacebook.uploadPhoto(photo.getPath() + ".gone", "Ann", "scored 10");
		assertTrue(called("SocialFacebook.uploadPictureFailed()"));
	}

	@Test
	public void retrievesLeaderboardBestFirst() {
		login(Activity.RESULT_OK);
		NativeHalf.calls.clear();
		SocialFacebook.retrieveLeaderboard(2);
		idle();
		assertEquals(List.of("SocialFacebook.addLeaderboardEntry(1, Cy, f3, 50)",
				"SocialFacebook.addLeaderboardEntry(2, Bo, f2, 30)", "SocialFacebook.retrievedLeaderboard(true)"),
				NativeHalf.calls);
	}

	@Test
	public void invitesOrCancels() {
		login(Activity.RESULT_OK);
		SocialFacebook.inviteFriends("Join", "Play with me");
		press(true);
		assertTrue(called("SocialFacebook.inviteFriendsCallback(true)"));
		// Empty title and message still show a dialog, and cancelling it reports false.
		SocialFacebook.inviteFriends("", "");
		press(false);
		assertTrue(called("SocialFacebook.inviteFriendsCallback(false)"));
	}

	@Test
	public void submitsScoreOnlyWhenSignedIn() {
		login(Activity.RESULT_OK);
		SocialFacebook.submitScore(5);
		idle();
		assertTrue(called("SocialFacebook.submittedScoreCallback(true)"));
		SocialFacebook.retrieveLeaderboard(10);
		idle();
		// Ann's 5 falls below Cy 50, Bo 30 and Di 10, so she is expected as rank 4 when up to 10
		// entries are fetched.
		assertTrue(called("SocialFacebook.addLeaderboardEntry(4, Ann, f1, 5)"));
		SocialFacebook.signOut();
		NativeHalf.calls.clear();
		// Signed out, submitScore is expected to record nothing, not even a false callback.
		SocialFacebook.submitScore(7);
		idle();
		assertTrue(NativeHalf.calls.isEmpty());
	}

	@Test
	public void checksPageLike() {
		login(Activity.RESULT_OK);
		SocialFacebook.checkForLike("111");
		assertTrue(called("SocialFacebook.userHasLiked()"));
		SocialFacebook.checkForLike("222");
		assertTrue(called("SocialFacebook.userHasNotLiked()"));
	}
}
