/*
 * Checks device, network, wallpaper, analytics and rating jobs by calling the static helpers as
 * native code would. It then inspects Robolectric shadows, the SDK classes used in tests and
 * NativeHalf.calls. texts and press give a compact view of an alert dialog and click one of its
 * buttons, draining the main loop afterwards. launch stands for one app start for the rater: init,
 * then show with fixed phrases. The rater tests rely on the prompt first being due at the fifth
 * launch.
 */
package com.fentebex;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.AbstractMap.SimpleEntry;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import cocos2dcpp.NativeHalf;

/** Device, network, wallpaper, analytics and rating jobs from MadDragon. */
public class DeviceJobsTest extends JobTest {

	static String texts(AlertDialog d) {
		// Joins the title, the message and the three button labels with "|"; an unused button
		// gives an empty part, as in "Quit?|Leave?|Yes|No|".
		return shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage() + "|" + d.getButton(BUTTON_POSITIVE).getText()
				+ "|" + d.getButton(BUTTON_NEGATIVE).getText() + "|" + d.getButton(BUTTON_NEUTRAL).getText();
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Click handlers may post work to the main thread; idle runs it before the test asserts.
		idle();
	}

	static void launch() {
		AppRaterHelper.initAppRater("com.fentebex.maddragon");
		// "Later" is passed third but appears as the neutral button, and "Rate now" and "No"
		// become positive and negative, as texts checks in raterAsksAtTheFifthLaunch.
		AppRaterHelper.show("Rate", "Like it?", "Later", "Rate now", "No");
	}

	// Version, installed package, rooted check, progress dialog and main-thread tasks.
	@Test
	public void helperAnswersAboutTheDevice() {
		assertEquals("1.0", Cocos2dHelper.getVersionNumber());
		assertTrue(Cocos2dHelper.isPackageInstalled("com.fentebex.maddragon"));
		assertFalse(Cocos2dHelper.isPackageInstalled("com.example.missing"));
		ShadowBuild.setTags("release-keys");
		assertFalse(Cocos2dHelper.isPhoneRooted());
		ShadowBuild.setTags("test-keys");
		// The "test-keys" build tag alone is enough for the rooted check to return true.
		assertTrue(Cocos2dHelper.isPhoneRooted());
		Cocos2dHelper.showProgressDialog();
		assertTrue(Cocos2dHelper.mProgressDlg.isShowing());
		Cocos2dHelper.hideProgressDialog();
		assertFalse(Cocos2dHelper.mProgressDlg.isShowing());
		boolean[] ran = {false};
		// The task is posted rather than run in place, so ran stays false until idle drains the
		// loop.
		Cocos2dHelper.runOnMainThread(() -> ran[0] = true);
		idle();
		assertTrue(ran[0]);
	}

	// Exit alert with texts and icon: no keeps the game, a second call relabels it, yes exits.
	@Test
	public void exitAlertAsksBeforeLeaving() {
		Cocos2dHelper.showExitGameAlert("Quit?", "Leave?", "Yes", "No");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?|Leave?|Yes|No|", texts(d));
		ImageView icon = d.findViewById(android.R.id.icon);
		assertEquals(R.drawable.icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		press(d, BUTTON_NEGATIVE);
		// No dismisses the dialog and neither finishes the activity nor calls exitGame.
		assertFalse(d.isShowing() || activity.isFinishing() || called("Cocos2dHelper.exitGame()"));
		Cocos2dHelper.showExitGameAlert("Exit", "Sure?", "OK", "Stay");
		// The second call relabels the same dialog d rather than showing a new one.
		assertEquals("Exit|Sure?|OK|Stay|", texts(d));
		press(d, BUTTON_POSITIVE);
		assertTrue(called("Cocos2dHelper.exitGame()") && activity.isFinishing());
	}

	// Connected check follows the network; openURL starts a VIEW intent.
	@Test
	public void networkChecksAndOpensPages() {
		assertTrue(NetworkUtil.isNetworkConnected());
		// With no active network the connected check turns false.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(NetworkUtil.isNetworkConnected());
		NetworkUtil.openURL("https://example.com/dragon");
		// Intents are compared through toUri strings, since Intent does not override equals.
		assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/dragon")).toUri(0), shadow.getNextStartedActivity().toUri(0));
	}

	// A file and a poster go into the media store, a missing file fails; native graphics decode files.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wallpapersGoToTheGallery() throws Exception {
		File f = new File(activity.getCacheDir(), "wall.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes a real 8x8 PNG so the file path case has an image to decode.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SaveWallpaper.saveWallToAlbum(f.getPath(), false);
		// With true, the name is taken as a poster rather than a file path, and it is saved as
		// well.
		SaveWallpaper.saveWallToAlbum("poster02.jpg", true);
		assertEquals(2, Collections.frequency(NativeHalf.calls, "SaveWallpaper.saveWallpaperCallback(true)"));
		// Both inserts go to external images with the display name "cave".
		String gallery = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " cave";
		assertEquals(List.of(gallery, gallery), shadowOf(activity.getContentResolver()).getInsertStatements().stream()
				.map(s -> s.getUri() + " " + s.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).toList());
		// A path with no file reports false to the native half.
		SaveWallpaper.saveWallToAlbum(f.getPath() + ".gone", false);
		assertTrue(called("SaveWallpaper.saveWallpaperCallback(false)"));
	}

	// Flurry session from start to MadDragon's stop; events with and without parameters.
	@Test
	public void analyticsLogsTheSession() {
		Analytics.startSession("key");
		assertEquals("key", FlurryAgent.sessions.get(activity));
		Analytics.logEvent("start");
		// The text splits on commas: the event name first, then value and key pairs, so "3,level"
		// and "win,result" give level=3 and result=win.
		Analytics.logEventWithParams("lvl,3,level,win,result");
		assertEquals(List.of(new SimpleEntry<>("start", null), new SimpleEntry<>("lvl", Map.of("level", "3", "result", "win"))),
				FlurryAgent.events);
		// Stopping the activity ends the Flurry session, leaving no sessions open.
		run.pause().stop();
		assertTrue(FlurryAgent.sessions.isEmpty());
	}

	// Nothing before the fifth launch; later asks at the next launch; no stops asking.
	@Test
	public void raterAsksAtTheFifthLaunch() {
		// The dialog list is still empty before each of the five launches; the fifth launch shows
		// the prompt.
		for (int i = 1; i <= 5; i++) {
			assertTrue(ShadowDialog.getShownDialogs().isEmpty());
			launch();
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate|Like it?|Rate now|No|Later", texts(d));
		// Later sets no opt-out, so the next launch asks again.
		press(d, BUTTON_NEUTRAL);
		assertTrue(called("AppRaterHelper.rateItLaterCallback()"));
		launch();
		press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
		assertTrue(called("AppRaterHelper.rateItNeverCallback()"));
		launch();
		// Two prompts in all, at launches five and six; after No the seventh launch shows nothing.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	// Yes opens the store page and the prompt never comes back.
	@Test
	public void raterYesOpensTheStore() {
		for (int i = 0; i < 5; i++) {
			launch();
		}
		press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
		assertTrue(called("AppRaterHelper.rateItCallback()"));
		// The store link is built from the app id given to initAppRater.
		assertEquals("market://details?id=com.fentebex.maddragon", shadow.getNextStartedActivity().getDataString());
		launch();
		// Yes sets the opt-out, so the next launch adds no second dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
