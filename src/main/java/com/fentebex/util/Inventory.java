/*
 * Holds the purchases and SKU details gathered by an inventory query, both keyed by SKU, so a
 * lookup for an unknown SKU returns null.
 */
package com.fentebex.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();
	Map<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();

	public Purchase getPurchase(String sku) { return mPurchases.get(sku); }
	public SkuDetails getSkuDetails(String sku) { return mSkuDetails.get(sku); }
}
