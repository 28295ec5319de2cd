/*
 * Reads SKU, developer payload and token from one purchase's JSON and keeps the raw text for
 * toString. optString turns absent fields into empty strings, while text that is not a JSON object
 * throws JSONException.
 */
package com.fentebex.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mSku, mDeveloperPayload, mToken, mJson;

	public Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
		mJson = json;
	}

	public String getSku() { return mSku; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getToken() { return mToken; }
	public String toString() { return "PurchaseInfo:" + mJson; }
}
