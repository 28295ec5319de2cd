/*
 * Wraps the billing service for setup, inventory queries, purchases and consumption, reporting
 * each outcome as an IabResult in which code 0 means success. Setup and buy-intent failures call
 * the listener directly on the calling thread, while inventory and consume results are posted to
 * the main looper through mHandler. A purchase takes two steps: launchPurchaseFlow stores the
 * request code and listener and starts the buy screen, then the activity must pass its result to
 * handleActivityResult. That call clears the listener, so each flow is answered at most once.
 * dispose drops any pending purchase listener.
 */
package com.fentebex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.fentebex.Cocos2dHelper;

import org.json.JSONException;

import java.util.List;

public class IabHelper {
	Context mContext;
	String mSignatureBase64, mTag = "IabHelper";
	boolean mDebug;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;
	Handler mHandler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable, String tag) {
		mDebug = enable;
		mTag = tag;
	}

	void logDebug(String msg) {
		if (mDebug) Cocos2dHelper.debug(mTag, msg);
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Asks about API version 3 for in-app items; the returned code becomes the result code as
		// it is.
		int r = IInAppBillingService.isBillingSupported(3, mContext.getPackageName(), "inapp");
		logDebug("Billing support: " + r);
		listener.onIabSetupFinished(new IabResult(r, r == 0 ? "Setup successful." : "Error checking for billing v3 support."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// No SKU details are fetched and no extra SKUs are passed.
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory();
		IabResult r = new IabResult(0, "Inventory refresh successful.");
		try {
			for (String json : IInAppBillingService.getPurchases()) {
				Purchase p = new Purchase(json);
				// Keyed by SKU, so a later purchase with the same SKU replaces the earlier one.
				inv.mPurchases.put(p.getSku(), p);
			}
			if (querySkuDetails) {
				// Details are fetched only when asked; moreSkus is passed as given, null from the
				// one-argument overload.
				for (String json : IInAppBillingService.getSkuDetails(moreSkus)) {
					SkuDetails d = new SkuDetails(json);
					inv.mSkuDetails.put(d.mSku, d);
				}
			}
		} catch (JSONException e) {
			// A malformed entry ends the loops early; the listener still gets the inventory
			// gathered so far, with code -1002.
			r = new IabResult(-1002, "Error parsing JSON response.");
		}
		logDebug("Query inventory: " + r);
		final IabResult result = r;
		// The work above runs on the caller's thread; only the callback is moved to the main
		// thread.
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		Bundle b = IInAppBillingService.getBuyIntent(sku, extraData);
		int r = b.getInt("RESPONSE_CODE");
		logDebug("Buy intent for " + sku + ": " + r);
		// A nonzero code from the buy intent ends the flow at once with no purchase, and nothing
		// is stored for handleActivityResult.
		if (r != 0) {
			listener.onIabPurchaseFinished(new IabResult(r, "Unable to buy item"), null);
			return;
		}
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		// The request code and listener are stored before the screen starts, so the result can be
		// matched however soon it arrives.
		act.startActivityForResult((Intent) b.getParcelable("BUY_INTENT"), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		OnIabPurchaseFinishedListener l = mPurchaseListener;
		// Returns false for other request codes or when no flow is pending, leaving the result to
		// the caller.
		if (requestCode != mRequestCode || l == null) return false;
		// Cleared before reporting so a repeated result is not delivered twice.
		mPurchaseListener = null;
		// Missing data counts as code 0 and is then caught by the checks below.
		int r = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
		String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		Purchase p = null;
		// Checked in order, only while the code is still 0: a result other than RESULT_OK gives
		// -1005, no purchase data gives -1002, and a parse failure gives -1002. A nonzero service
		// code passes through unchanged.
		if (r == 0 && resultCode != Activity.RESULT_OK) r = -1005;
		else if (r == 0 && json == null) r = -1002;
		else if (r == 0) {
			try {
				p = new Purchase(json);
			} catch (JSONException e) {
				r = -1002;
			}
		}
		// Example: r = -1005 gives the message "User canceled.", which IabResult extends to "User
		// canceled. (response: -1005)".
		IabResult result = new IabResult(r, r == 0 ? "Success" : r == -1005 ? "User canceled." : r == -1002 ? "Bad purchase result." : "Problem purchasing item.");
		logDebug("Purchase result: " + result);
		l.onIabPurchaseFinished(result, p);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		int r = IInAppBillingService.consumePurchase(purchase.getToken());
		// Both messages name the SKU, so the log shows which item was consumed.
		final IabResult result = new IabResult(r, r == 0 ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
		logDebug(result.toString());
		mHandler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	public void dispose() {
		logDebug("Disposing.");
		mPurchaseListener = null;
	}
}
