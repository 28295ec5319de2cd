package com.fentebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentebex.util.IabHelper;
import com.fentebex.util.IabResult;
import com.fentebex.util.Inventory;
import com.fentebex.util.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InAppPurchase {
	private static final String TAG = "InAppPurchase";

	public static final int RC_REQUEST = 10001; // arbitrary request code for
												// the purchase flow;
	private static Context mContext;
	// The helper object
	static IabHelper mHelper;

	// Identifiers for our Single item;
	private static final String SKU_PREMIUM = "inapp_coin_doubler";

	// List of all our products
	static List<String> mSkuIdentifiers = null;
	static boolean mIsRequestingPrices = false;
	static boolean mReceivedPrices = false;
	static String mCurrentPurchasingSKU = null;
	static boolean mIsSetupDone = false;
	static boolean mPurchasingInProgress = false;
	static boolean mHasCalledStartSetup = false;

	// Listeners for our various callbacks.
	// Received after we call mHelper.queryInventory.
	// We use this to determine which items have been already purchased.
	static IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Cocos2dHelper.debug(TAG, "Query inventory finished.");

			if (result.isFailure()) {
				Cocos2dHelper.debug(TAG, "failed" + result);
				return;
			}

			// Check for each product, did the user already purchase it?
			for (int i = 0; i < mSkuIdentifiers.size(); i++) {
				String currentSku = mSkuIdentifiers.get(i);
				boolean validPurchase = verifyDeveloperPayload(inventory.getPurchase(currentSku));
				Purchase purchase = inventory.getPurchase(currentSku);

				if (purchase != null && validPurchase) {

                    if (currentSku.equalsIgnoreCase(SKU_PREMIUM)){
                        Cocos2dHelper.debug(TAG,"Found Premium");
                    }else {
                        Cocos2dHelper.debug(TAG,"Found non premium. Consume now");

                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    }

				}
			}
		}
	};

	// Received after we call mHelper.queryInventory.
	// We use this to determine the prices for our products.
	static IabHelper.QueryInventoryFinishedListener mQueryPricesFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Cocos2dHelper.debug(TAG, "Query Prices finished.");

			if (result.isFailure()) {
				Cocos2dHelper.debug(TAG, "failed " + result);

				if (mPurchasingInProgress) {
					mPurchasingInProgress = false;
					purchaseFailed();
				}
				return;
			}

			if (mReceivedPrices) {
				return;
			}

			List<String> result_skus = new ArrayList<String>();
			// Collect sku/price pairs for each product
			for (int i = 0; i < mSkuIdentifiers.size(); i++) {
				String price = inventory.getSkuDetails(mSkuIdentifiers.get(i)).getPrice();
				Cocos2dHelper.debug(TAG, "Price" + price);

				if (price != null) {
					result_skus.add(mSkuIdentifiers.get(i));
					result_skus.add(price);
				}
			}
			mReceivedPrices = true;
			mIsRequestingPrices = false;
		    receivedPrices(result_skus.toArray(new String[result_skus.size()]));
			
			if (mPurchasingInProgress) {
				requestPurchaseProduct(mCurrentPurchasingSKU);
			}
		}
	};

	// Received after we call mHelper.queryInventory.
	// We use this to restore the premium purchase to the user
	static IabHelper.QueryInventoryFinishedListener mQueryRestorePurchasesListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Cocos2dHelper.debug(TAG, "Query restore finished.");

			if (result.isFailure()) {
				Cocos2dHelper.debug(TAG, "restore failed" + result);

				purchaseRestoredFailed();
				return;
			}

			Purchase premium = inventory.getPurchase(SKU_PREMIUM);
			boolean premium_verify = verifyDeveloperPayload(inventory.getPurchase(SKU_PREMIUM));
			if (premium != null && premium_verify) {
				Cocos2dHelper.debug(TAG, "Found Premium. Restore now");
				purchaseRestoredSuccess();
			} else {
				Cocos2dHelper.debug(TAG, "Restored failed");
				purchaseRestoredFailed();
			}
		}
	};

	// Callback for when a purchase is finished
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Cocos2dHelper.debug(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			mPurchasingInProgress = false;

			// Response 7: item already owned
			if (result.getResponse() == 7) {
				Cocos2dHelper.debug(TAG, "already owned");
				purchaseSuccess();
				return;
			} else if (result.isFailure()) {
				purchaseFailed();
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				purchaseFailed();
				return;
			}

			// Check if we purcahsed the item. Since we're purchasing multiple
			// items
			// we need to verify we've purchased the correct one
			if (mCurrentPurchasingSKU != null) {
				if (purchase.getSku().equals(mCurrentPurchasingSKU)) {
					Cocos2dHelper.debug(TAG, "Purchase successful.");
					if (purchase.getSku().equals(SKU_PREMIUM)) {
						Cocos2dHelper.debug(TAG, "Purchase Consumable.");
						purchaseSuccess();
					} else {
						Cocos2dHelper.debug(TAG, "Purchase Non Consumable.");
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					}
				}
			}
		}
	};

	// Called when consumption is complete. When the item we are consuming is
	// bought
	// send back a callback stating the purchase was successful
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Cocos2dHelper.debug(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				Cocos2dHelper.debug(TAG, "Consumption successful. Provisioning.");
				if (mCurrentPurchasingSKU != null) {
					// Store the returned product
					purchaseSuccess();
					mCurrentPurchasingSKU = null;
				}
			} else {
				purchaseFailed();
			}

			mCurrentPurchasingSKU = null;

			Cocos2dHelper.debug(TAG, "End consumption flow.");
		}
	};

	// The payload is the hash code of the reversed product id
	private static String createPayload(String product) {
		StringBuilder builder = new StringBuilder();
		builder.append(product);
		builder.reverse();
		return "" + builder.toString().hashCode();
	}

	// Checks that the purchase's developer payload matches the one created for its sku
	public static boolean verifyDeveloperPayload(Purchase p) {
		if (p != null) {
			String payload = p.getDeveloperPayload();
			String expected = createPayload(p.getSku());
			Cocos2dHelper.debug(TAG, "Payload " + payload);
			if (payload.equalsIgnoreCase(expected)) {
				Cocos2dHelper.debug(TAG, "Payload OK ");
				return true;
			}
		}

		return false;
	}

	// Init IAB, should be called once for Setup
	public static void init(String base64EncodedPublicKey) {
		mContext = Cocos2dHelper.getContext();
		String latString_2 = "YOUR_LICENSE_KEY_PART_2";
		String fullKey = new StringBuilder(String.valueOf(base64EncodedPublicKey)).append(latString_2).toString();
		
		// Construct the helper object
		mHelper = new IabHelper(mContext, fullKey);
		// Set to debug mode to see what's happening internally
		mHelper.enableDebugLogging(Cocos2dHelper.mEnableDebug, TAG);

		initIAPStartSetup();
	}

	// Called to start the IAB setup, shouldnt be needed to be called again
	public static void initIAPStartSetup() {
		if (!mIsSetupDone && !mHasCalledStartSetup) {
			mHasCalledStartSetup = true;
			Cocos2dHelper.debug(TAG, "Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Cocos2dHelper.debug(TAG, "Setup finished.");
					mHasCalledStartSetup = false;
					if (!result.isSuccess()) {
						Cocos2dHelper.debug(TAG, "Setup failed. " + result);
						mIsSetupDone = false;
					} else {
						mIsSetupDone = true;
						// Get the prices for our items, this will make our
						// callback get called with results
						Cocos2dHelper.debug(TAG, "Setup successful. Querying prices.");
						queryPrices();

					}
				}
			});
		}
	}

	// Takes the sku identifiers, then initialises IAB.
	public static void initWithSku(String identifiers) {
		// The identifiers arrive as one comma-separated string
		String[] skuArray = identifiers.split(",");

		// Convert the skus to a List of ptype Strings
		Cocos2dHelper.debug(TAG, "initWithSku");
		if (mSkuIdentifiers == null) {
			mSkuIdentifiers = Arrays.asList(skuArray);
		}
		init("YOUR_LICENSE_KEY_PART_1");
	}

	// Used to handle an activity result from our OnActivityResult method
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Cocos2dHelper.debug(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Cocos2dHelper.debug(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	// Program stops
	public static void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	// Called when a Restore failed
	static native void purchaseRestoredFailed();

	// Called when a Restore succeeded
	static native void purchaseRestoredSuccess();

	static native void purchaseSuccess();

	static native void purchaseFailed();

	// Starts a purchase, fetching the prices first if they haven't been received
	public static void purchaseProduct(String productIdentifier) {
		if (!mPurchasingInProgress) {
			mPurchasingInProgress = true;
			mCurrentPurchasingSKU = productIdentifier;
			if (!mReceivedPrices) {
				queryPrices();
			} else {
				requestPurchaseProduct(mCurrentPurchasingSKU);
			}
		}
	}

    public static void queryInventory() {
		if (mIsSetupDone) {
			mIsRequestingPrices = false;
			mHelper.queryInventoryAsync(mQueryFinishedListener);
		}
	}

	// Used to query the prices
	public static void queryPrices() {
		try {
			if (mIsSetupDone && !mReceivedPrices) {
				Cocos2dHelper.debug(TAG, "queryPrices");
				mIsRequestingPrices = true;

				Cocos2dHelper.runOnMainThread(new Runnable() {
					public void run() {
						mHelper.queryInventoryAsync(true, mSkuIdentifiers, mQueryPricesFinishedListener);
					}
				});

			}
		} catch (Exception e) {
			Cocos2dHelper.debug(TAG, "queryPrices exception " + e.toString());
		}
	}

	// Native Callback, called when we receive prices
	static native void receivedPrices(String[] result_skus);

	// Request to purchase a product
	public static void requestPurchaseProduct(String productIdentifier) {
		try {
			mIsRequestingPrices = false;
			Cocos2dHelper.debug(TAG, "purchaseProduct " + productIdentifier);
			String payload = createPayload(productIdentifier);

			mHelper.launchPurchaseFlow((Activity) mContext, productIdentifier, RC_REQUEST, mPurchaseFinishedListener,
					payload);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Request to restore purchases
	public static void restorePurchases() {
		mIsRequestingPrices = false;

		Cocos2dHelper.runOnMainThread(new Runnable() {
			public void run() {

				mHelper.queryInventoryAsync(mQueryRestorePurchasesListener);
			}
		});

	}

}
