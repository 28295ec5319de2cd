// Stand-in for AppLovin's ad sizes (obfuscated): c is the interstitial.
package com.applovin.sdk;

public enum AppLovinAdSize {
	c
}
