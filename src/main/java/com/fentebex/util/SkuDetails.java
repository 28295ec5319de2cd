/*
 * Reads the product id and price from one SKU-details JSON object; absent fields become empty
 * strings and malformed text throws JSONException.
 */
package com.fentebex.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String mSku, mPrice;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mPrice = o.optString("price");
	}

	public String getPrice() { return mPrice; }
}
