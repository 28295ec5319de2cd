// Stand-in for AppLovin's ad service: hands out the ads the network has, per size.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinAdService {
	// Server side: ads available per size.
	static final Map<AppLovinAdSize, Integer> available = new HashMap<>();

	public static void seedAds(AppLovinAdSize size, int count) {
		available.put(size, count);
	}

	public void a(AppLovinAdSize size, AppLovinAdLoadListener listener) {
		int left = available.getOrDefault(size, 0);
		if (left > 0) {
			available.put(size, left - 1);
			listener.adReceived(new AppLovinAd());
		} else {
			listener.failedToReceiveAd(204);
		}
	}
}
