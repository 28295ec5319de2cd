// Stand-in for AdColony's SDK entry (obfuscated ck): configuration, zones and lifecycle in memory.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ck {
	// Server side: each zone's reward amount.
	static final Map<String, Integer> rewards = new HashMap<>();
	public static final Set<String> zones = new HashSet<>();
	public static String appId, clientOptions;
	public static int resumes, pauses;
	static da rewardListener;

	public static void seedZone(String zone, int reward) {
		rewards.put(zone, reward);
	}

	public static void a(Activity activity, String options, String app, String... zoneIds) {
		clientOptions = options;
		appId = app;
		zones.addAll(Arrays.asList(zoneIds));
	}

	public static void a(da listener) {
		rewardListener = listener;
	}

	public static void a(Activity activity) {
		resumes++;
	}

	public static void b() {
		pauses++;
	}
}
