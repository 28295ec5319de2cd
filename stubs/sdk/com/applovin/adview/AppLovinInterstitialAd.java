// Stand-in for AppLovin's interstitial factory (obfuscated a).
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	public static AppLovinInterstitialAdDialog a(AppLovinSdk sdk, Activity activity) {
		return new AppLovinInterstitialAdDialog(activity);
	}
}
