/*
 * Runs the billing bridges of InAppPurchase against seeded SKUs: receiving prices, purchases that
 * succeed, fail or are cancelled, restoring, and querying the inventory. Each test starts after
 * JobTest.start has built the activity and initWithSku has begun setup; most call idle() before
 * buying so that the prices arrive first. buy() asserts the purchase screen and returns its
 * intent, and pay() answers that screen with a recorded purchase.
 */
package com.fentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Purchases: prices, buying, restoring and the inventory, as the native half asks. */
public class PurchaseJobsTest extends JobTest {
	/**
	 * Each price is "$" plus the SKU's length: "inapp_coin_doubler" has 18 characters and gets
	 * $18, "coins" gets $5, and "gems" and "pack" get $4 each.
	 */
	static final String SKUS = "inapp_coin_doubler,coins,gems,pack";

	@Before
	public void initWithSku() {
		// Each launch is a fresh process (MadDragon kills it on destroy): setup and prices start over.
		InAppPurchase.mIsSetupDone = InAppPurchase.mReceivedPrices = false;
		for (String sku : SKUS.split(",")) IInAppBillingService.seedSku(sku, "$" + sku.length());
		InAppPurchase.initWithSku(SKUS);
	}

	/**
	 * Checks that the purchase screen uses InAppPurchase.RC_REQUEST and carries the SKU, and
	 * returns the screen's intent so that pay() or a test can answer it.
	 */
	private Intent buy(String sku) {
		InAppPurchase.purchaseProduct(sku);
		ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
		assertEquals(InAppPurchase.RC_REQUEST, screen.requestCode);
		assertEquals(sku, screen.intent.getStringExtra("sku"));
		return screen.intent;
	}

	/**
	 * Records the purchase under the given payload and answers the screen with response code 0 and
	 * that purchase's JSON. The JSON is returned so a test can check later whether the purchase is
	 * still owned.
	 */
	private String pay(Intent screen, String payload) {
		String json = IInAppBillingService.recordPurchase(screen.getStringExtra("sku"), payload);
		shadow.receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json));
		return json;
	}

	@Test
	public void setupSendsPrices() {
		idle();
		assertTrue(called("InAppPurchase.receivedPrices([inapp_coin_doubler, $18, coins, $5, gems, $4, pack, $4])"));
	}

	@Test
	public void purchaseBeforePricesWaitsThenCancelFails() {
		InAppPurchase.purchaseProduct("coins");
		// Before the prices arrive, no screen is started. The purchase starts only after idle()
		// delivers them.
		assertNull(shadow.getNextStartedActivityForResult());
		idle();
		assertTrue(called("InAppPurchase.receivedPrices([inapp_coin_doubler, $18, coins, $5, gems, $4, pack, $4])"));
		ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
		assertEquals(InAppPurchase.RC_REQUEST, screen.requestCode);
		shadow.receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertTrue(called("InAppPurchase.purchaseFailed()"));
	}

	@Test
	public void consumableIsConsumedThenSucceeds() {
		idle();
		Intent screen = buy("coins");
		String json = pay(screen, screen.getStringExtra("developerPayload"));
		// Success is not reported while the answer is being handled. It comes after idle(), once
		// the purchase has left the owned list.
		assertFalse(called("InAppPurchase.purchaseSuccess()"));
		idle();
		assertFalse(IInAppBillingService.getPurchases().contains(json));
		assertTrue(called("InAppPurchase.purchaseSuccess()"));
	}

	@Test
	public void wrongPayloadFails() {
		idle();
		// A payload that differs from the one on the screen is expected to fail, and no success is
		// reported.
		pay(buy("gems"), "forged");
		idle();
		assertTrue(called("InAppPurchase.purchaseFailed()"));
		assertFalse(called("InAppPurchase.purchaseSuccess()"));
	}

	@Test
	public void alreadyOwnedAnswerSucceeds() {
		idle();
		// Response code 7 comes with no purchase data, and the test's name treats it as an answer
		// that the item is already owned.
		shadow.receiveResult(buy("coins"), Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
		assertTrue(called("InAppPurchase.purchaseSuccess()"));
	}

	@Test
	public void restoreNeedsPremiumAndInventoryConsumesTheRest() {
		idle();
		InAppPurchase.restorePurchases();
		idle();
		// With nothing owned, the restore fails.
		assertTrue(called("InAppPurchase.purchaseRestoredFailed()"));
		Intent screen = buy("inapp_coin_doubler");
		String premium = pay(screen, screen.getStringExtra("developerPayload"));
		assertTrue(called("InAppPurchase.purchaseSuccess()"));
		screen = buy("pack");
		String pack = IInAppBillingService.recordPurchase("pack", screen.getStringExtra("developerPayload"));
		// The "pack" purchase exists only in the billing service, because its screen was
		// cancelled. Only queryInventory finds it, and the inventory is expected to consume it
		// while the premium doubler stays owned.
		shadow.receiveResult(screen, Activity.RESULT_CANCELED, null);
		InAppPurchase.queryInventory();
		idle();
		assertFalse(IInAppBillingService.getPurchases().contains(pack));
		assertTrue(IInAppBillingService.getPurchases().contains(premium));
		InAppPurchase.restorePurchases();
		idle();
		assertTrue(called("InAppPurchase.purchaseRestoredSuccess()"));
	}
}
