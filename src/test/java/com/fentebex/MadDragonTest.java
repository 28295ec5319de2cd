/*
 * Runs one MadDragon activity from setup to destroy in a single test, calling a bridge of each
 * kind the native half uses while the activity is live. Ad sessions, analytics, billing, a
 * PlayHaven placement and Facebook login each answer through NativeHalf.calls or through counters
 * the test reads directly. The steps run in lifecycle order: checks after setup, a pause and
 * resume cycle, bridge calls on the resumed activity, then pause, stop and destroy.
 */
package com.fentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.Request;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.games.Games;
import com.jirbo.adcolony.ck;
import com.playhaven.android.Placement;

import org.cocos2dx.lib.e;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The start: MadDragon's run from create to destroy, as the host drives it. */
public class MadDragonTest extends JobTest {

	@Override
	protected void seed() {
		// The account exists before setup, yet the start is expected to record signInFailed.
		// PlayGamesJobsTest.signsIn shows that a quiet sign-in at launch succeeds only after a
		// sign-in through the screen.
		Games.seedAccount("ann@example.com", "p1", "Ann");
	}

	@Test
	public void runsFromCreateToDestroy() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof e);
		assertSame(activity, Cocos2dHelper.getContext());
		// Setup is expected to leave Cocos2dHelper holding a progress dialog.
		assertNotNull(Cocos2dHelper.mProgressDlg);
		assertTrue(called("GPGServices.signInFailed()"));

		AdProviderAdColony.startSession("app", "zone");
		Analytics.startSession("key");
		// Exactly one pause and one resume are expected to reach ck after the AdColony session has
		// started.
		run.pause().resume();
		assertEquals(1, ck.pauses);
		assertEquals(1, ck.resumes);

		IInAppBillingService.seedSku("coins", "$1");
		InAppPurchase.initWithSku("coins");
		// Billing setup must finish before purchaseProduct starts a screen. PurchaseJobsTest shows
		// that a purchase made earlier waits for the prices.
		idle();
		InAppPurchase.purchaseProduct("coins");
		Intent screen = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(screen, Activity.RESULT_CANCELED, null);
		assertTrue(called("InAppPurchase.purchaseFailed()"));

		Placement.seedContent("more_games", true);
		AdProviderPlayHaven.startSession("token", "secret");
		AdProviderPlayHaven.cacheMoreApps();
		AdProviderPlayHaven.showMoreApps();
		ShadowActivity.IntentForResult more = shadow.getNextStartedActivityForResult();
		// The PlayHaven screen is expected at request code 12345. Its result carries the placement
		// tag, and that result produces adDidDismiss(1).
		assertEquals(12345, more.requestCode);
		shadow.receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("placementTag", "more_games"));
		assertTrue(called("AdProviderPlayHaven.adDidDismiss(1)"));

		Request.seedUser("f1", "Ann");
		SocialFacebook.startSession();
		SocialFacebook.signIn();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(called("SocialFacebook.loginSuccess()"));

		run.pause().stop();
		// After stop, no Flurry session is expected to remain open from the Analytics session
		// started above.
		assertTrue(FlurryAgent.sessions.isEmpty());
		run.destroy();
	}
}
