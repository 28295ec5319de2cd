/*
 * Wraps FlurryAgent for native callers: startSession stores the context and opens a session,
 * stopSession closes it with that same context, and the log methods forward events.
 */
package com.fentebex;

import android.content.Context;

import com.fentebex.maddragon.MadDragon;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
	private static Context mContext;
	public static void startSession(String _apiKey) {
		mContext=MadDragon.getContext();
		FlurryAgent.onStartSession(mContext, _apiKey);
		Cocos2dHelper.debug("Flurry", "_apiKey " + _apiKey + " flurry " + FlurryAgent.getReleaseVersion());
	}
	public static void stopSession() {
		try {
			// Any exception is printed and swallowed.
			FlurryAgent.onEndSession(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void logEvent(String event) {
		FlurryAgent.logEvent(event);
	}
	// expects "event,value,key,value,key,..."
	public static void logEventWithParams(String event) {
		String[] k = event.split(",");		
		Map<String, String> map = new HashMap<String,String>();
		// Each value comes before its key: "lvl,3,score,easy,mode" maps score to 3 and mode to
		// easy. An odd number of items after the event name makes k[i+1] throw
		// ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
		for (int i = 1; i < k.length; i+=2) {
			map.put(k[i+1], k[i]);
		}
		logEventWithMap(k[0], map);
	}
	public static void logEventWithMap(String event, Map<String, String> param) {
		FlurryAgent.logEvent(event, param);
	}
}
