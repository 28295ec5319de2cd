// Stand-in for AppLovin's loaded ad.
package com.applovin.sdk;

public class AppLovinAd {
}
