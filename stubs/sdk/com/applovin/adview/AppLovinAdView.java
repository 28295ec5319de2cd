// Stand-in for AppLovin's ad view; the code only declares a field of it.
package com.applovin.adview;

public class AppLovinAdView {
}
