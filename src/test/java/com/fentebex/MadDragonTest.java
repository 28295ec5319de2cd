package com.fentebex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.Request;
import com.fentebex.maddragon.MadDragon;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.games.Games;
import com.jirbo.adcolony.ck;
import com.playhaven.android.Placement;

import org.cocos2dx.lib.e;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import cocos2dcpp.NativeHalf;

/** Job 1, the start: MadDragon's run from create to destroy, as the host drives it. */
@RunWith(RobolectricTestRunner.class)
public class MadDragonTest {

	@Test
	public void runsFromCreateToDestroy() {
		ShadowLog.stream = System.out;
		Cocos2dHelper.mEnableDebug = true;
		Games.seedAccount("ann@example.com", "p1", "Ann");
		ActivityController<MadDragon> run = Robolectric.buildActivity(MadDragon.class).setup();
		MadDragon activity = run.get();
		shadowOf(getMainLooper()).idle();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof e);
		assertSame(activity, Cocos2dHelper.getContext());
		assertNotNull(Cocos2dHelper.mProgressDlg);
		assertTrue(NativeHalf.calls.contains("GPGServices.signInFailed()"));

		AdProviderAdColony.startSession("app", "zone");
		Analytics.startSession("key");
		run.pause().resume();
		assertEquals(1, ck.pauses);
		assertEquals(1, ck.resumes);

		ShadowActivity shadow = shadowOf(activity);
		IInAppBillingService.seedSku("coins", "$1");
		InAppPurchase.initWithSku("coins");
		shadowOf(getMainLooper()).idle();
		InAppPurchase.purchaseProduct("coins");
		Intent screen = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(screen, Activity.RESULT_CANCELED, null);
		assertTrue(NativeHalf.calls.contains("InAppPurchase.purchaseFailed()"));

		Placement.seedContent("more_games", true);
		AdProviderPlayHaven.startSession("token", "secret");
		AdProviderPlayHaven.cacheMoreApps();
		AdProviderPlayHaven.showMoreApps();
		ShadowActivity.IntentForResult more = shadow.getNextStartedActivityForResult();
		assertEquals(12345, more.requestCode);
		shadow.receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("placementTag", "more_games"));
		assertTrue(NativeHalf.calls.contains("AdProviderPlayHaven.adDidDismiss(1)"));

		Request.seedUser("f1", "Ann");
		SocialFacebook.startSession();
		SocialFacebook.signIn();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(NativeHalf.calls.contains("SocialFacebook.loginSuccess()"));

		run.pause().stop();
		assertTrue(FlurryAgent.sessions.isEmpty());
		run.destroy();
	}
}
