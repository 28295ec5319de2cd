// Stand-in for Google Play's in-app billing service (IInAppBillingService, API 3): the catalogue and owned purchases in memory, no payment.
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IInAppBillingService {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	static final Map<String, String> sCatalogue = new LinkedHashMap<String, String>();
	static final Map<String, String> sOwned = new LinkedHashMap<String, String>();
	static final Map<String, String> sOwnedSku = new LinkedHashMap<String, String>();
	static int sOrders;

	public static void seedSku(String sku, String price) {
		sCatalogue.put(sku, new JSONObject(Map.of("productId", sku, "type", "inapp", "price", price)).toString());
	}

	public static String recordPurchase(String sku, String developerPayload) {
		String token = "token." + sku + "." + ++sOrders;
		String json = new JSONObject(Map.of("orderId", "order." + sOrders, "productId", sku, "purchaseTime", System.currentTimeMillis(),
				"purchaseState", 0, "developerPayload", developerPayload, "purchaseToken", token)).toString();
		sOwned.put(token, json);
		sOwnedSku.put(token, sku);
		return json;
	}

	public static int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	/**
	 * Returns the details list itself and skips SKUs not in the catalogue; Google Play instead
	 * wraps the list in a Bundle under DETAILS_LIST.
	 */
	public static ArrayList<String> getSkuDetails(List<String> skus) {
		ArrayList<String> l = new ArrayList<String>();
		for (String sku : skus) {
			if (sCatalogue.containsKey(sku)) l.add(sCatalogue.get(sku));
		}
		return l;
	}

	/**
	 * Returns the purchase JSON strings themselves, unsigned; Google Play answers with a Bundle
	 * holding INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST.
	 */
	public static ArrayList<String> getPurchases() {
		return new ArrayList<String>(sOwned.values());
	}

	public static Bundle getBuyIntent(String sku, String developerPayload) {
		Bundle b = new Bundle();
		int r = sOwnedSku.containsValue(sku) ? 7 : sCatalogue.containsKey(sku) ? 0 : 4;
		b.putInt("RESPONSE_CODE", r);
		if (r == 0) b.putParcelable("BUY_INTENT", new Intent(ACTION_PURCHASE).putExtra("sku", sku).putExtra("developerPayload", developerPayload));
		return b;
	}

	public static int consumePurchase(String token) {
		sOwnedSku.remove(token);
		return sOwned.remove(token) != null ? 0 : 8;
	}
}
