/*
 * Drives each ad network's bridge through its static calls, in the order native code would make
 * them. The checks read the call records in NativeHalf.calls and the state of the SDK classes used
 * in tests. Lifecycle steps go through run, started activities through shadow, and queued
 * main-thread work is drained by idle, all inherited from JobTest. Each test covers one network:
 * caching, showing, closing and the reward or reload that follows.
 */
package com.fentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.jirbo.adcolony.ck;
import com.playhaven.android.Placement;
import com.playhaven.android.view.FullScreen;
import com.tapjoy.TapjoyConnect;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cocos2dcpp.NativeHalf;

/** Ads: each network's bridge called as the native half calls it. */
public class AdJobsTest extends JobTest {

	@Test
	public void adColonyVideoPaysOneReward() {
		// Seeds the zone used below with a reward of 25, which getVirtualCurrency and the reward
		// callback must both report.
		ck.seedZone("coins", 25);
		run.pause().resume();
		assertFalse(AdProviderAdColony.isVideoCached());
		// Pause and resume before any session reach neither AdColony counter.
		assertEquals(0, ck.resumes + ck.pauses);
		AdProviderAdColony.startSession("app", "coins");
		assertTrue(AdProviderAdColony.isVideoCached());
		assertEquals(25, AdProviderAdColony.getVirtualCurrency());
		NativeHalf.calls.clear();
		AdProviderAdColony.showAd();
		// Order matters: will-show, then close, then one reward of 25, all with the same first
		// argument.
		assertEquals(List.of("AdProviderAdColony.adWillShow(2)", "AdProviderAdColony.adDidClose(2)",
				"AdProviderAdColony.adGiveReward(2, 25)"), NativeHalf.calls);
		run.pause().resume();
		assertEquals(1, ck.pauses);
		// Once a session exists, a single pause and resume each count exactly once.
		assertEquals(1, ck.resumes);
	}

	// Tapjoy tests reset mIsInitialised: each launch, a new process, starts unconnected.
	@Test
	public void tapjoyOfferWallConnectsFirstAndEngagementsWaitForIt() {
		AdProviderAdTapjoy.mIsInitialised = false;
		TapjoyConnect before = TapjoyConnect.getTapjoyConnectInstance();
		AdProviderAdTapjoy.startSession("tj", "secret", "false");
		AdProviderAdTapjoy.submitEngagement("early");
		// An engagement before the connection creates no new Tapjoy instance.
		assertSame(before, TapjoyConnect.getTapjoyConnectInstance());
		AdProviderAdTapjoy.showOfferWall();
		// Showing the offer wall is what makes the connection here, since the third start argument
		// was "false".
		assertNotSame(before, TapjoyConnect.getTapjoyConnectInstance());
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertTrue(called("AdProviderAdTapjoy.adDidClose(4)"));
		AdProviderAdTapjoy.submitEngagement("level1");
		// Only the engagement sent after connecting is recorded; "early" is not in the list.
		assertEquals(List.of("level1"), TapjoyConnect.actions);
	}

	@Test
	public void tapjoyMoreGamesAndTapPoints() {
		AdProviderAdTapjoy.mIsInitialised = false;
		TapjoyConnect before = TapjoyConnect.getTapjoyConnectInstance();
		TapjoyConnect.seedFullScreenAd(true);
		AdProviderAdTapjoy.startSession("tj", "secret", "true");
		// With "true" as the third argument, startSession connects right away.
		assertNotSame(before, TapjoyConnect.getTapjoyConnectInstance());
		AdProviderAdTapjoy.cacheMoreGames();
		assertTrue(AdProviderAdTapjoy.hasCachedMoreGames());
		AdProviderAdTapjoy.showMoreGames();
		assertTrue(called("AdProviderAdTapjoy.adWillShow(1)"));
		// Nothing is seeded for the reload that follows closing, so that reload fails and
		// adDidFailToLoad(1) is expected.
		TapjoyConnect.seedFullScreenAd(false);
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertTrue(called("AdProviderAdTapjoy.adDidClose(1)"));
		assertTrue(called("AdProviderAdTapjoy.adDidFailToLoad(1)"));
		TapjoyConnect.creditTapPoints("gems", 30);
		run.pause().resume();
		// Tap points credited while paused reach the native half as a reward of 30 on resume.
		assertTrue(called("AdProviderAdTapjoy.adGiveReward(1, 30)"));
	}

	@Test
	public void appLovinInterstitialShowsOncePerCachedAd() {
		// Seeds one interstitial of size c, so only one ad can be cached.
		AppLovinAdService.seedAds(AppLovinAdSize.c, 1);
		AdProviderAppLovin.startSession("al", "zone");
		AdProviderAppLovin.cacheInterstitial();
		assertTrue(AdProviderAppLovin.hasCachedInsterstitial());
		assertTrue(AdProviderAppLovin.showInterstitial());
		assertTrue(called("AdProviderAppLovin.adWillShow(0)"));
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertTrue(called("AdProviderAppLovin.adDidClose(0)"));
		// Showing used the cached ad; a second cache with no seeded ads leaves nothing to show.
		assertFalse(AdProviderAppLovin.hasCachedInsterstitial());
		AdProviderAppLovin.cacheInterstitial();
		assertFalse(AdProviderAppLovin.showInterstitial());
	}

	@Test
	public void playHavenMoreAppsReloadAfterDismissal() {
		Placement.seedContent("more_games", true);
		AdProviderPlayHaven.startSession("token", "secret");
		AdProviderPlayHaven.cacheMoreApps();
		assertTrue(AdProviderPlayHaven.hasCachedMoreApps());
		AdProviderPlayHaven.showMoreApps();
		assertTrue(called("AdProviderPlayHaven.adWillShow(1)"));
		ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
		// The full-screen placement is started for a result with request code 12345.
		assertEquals(12345, shown.requestCode);
		FullScreen screen = Robolectric.buildActivity(FullScreen.class, shown.intent).setup().get();
		screen.onBackPressed();
		// The FullScreen result goes back to the game activity; the bridge then reports dismissal
		// and has more-apps content cached again.
		shadow.receiveResult(shown.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertTrue(AdProviderPlayHaven.hasCachedMoreApps());
		assertTrue(called("AdProviderPlayHaven.adDidDismiss(1)"));
	}
}
