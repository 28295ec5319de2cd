// Stand-in for AppLovin's AppLovinSdk (obfuscated members): one initialised instance with its ad service.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk instance;
	private final AppLovinAdService service = new AppLovinAdService();

	public static void a(Context context) {
		if (instance == null)
			instance = new AppLovinSdk();
	}

	public static AppLovinSdk b(Context context) {
		return instance;
	}

	public AppLovinAdService d() {
		return service;
	}
}
