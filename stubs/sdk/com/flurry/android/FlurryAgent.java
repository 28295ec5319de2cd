// Stand-in for Flurry Analytics' FlurryAgent: sessions and events kept in memory.
package com.flurry.android;

import android.content.Context;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
	// Open sessions: context to API key.
	public static final Map<Context, String> sessions = new HashMap<>();
	// Logged events in order: name to parameters (null when logged without).
	public static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<>();

	public static void onStartSession(Context context, String apiKey) {
		sessions.put(context, apiKey);
	}

	public static void onEndSession(Context context) {
		sessions.remove(context);
	}

	public static void logEvent(String event) {
		logEvent(event, null);
	}

	public static void logEvent(String event, Map<String, String> params) {
		events.add(new SimpleEntry<>(event, params == null ? null : new HashMap<>(params)));
	}

	public static String getReleaseVersion() {
		return "stand-in 1";
	}
}
