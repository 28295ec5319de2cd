// Stand-in for PlayHaven's Placement (obfuscated members): preloads the content the network has for its tag.
package com.playhaven.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Placement {
	// Server side: whether each placement tag has content.
	static final Map<String, Boolean> content = new HashMap<>();
	public String tag;
	private b_2 listener;

	public static void seedContent(String tag, boolean has) {
		content.put(tag, has);
	}

	public Placement(String tag) {
		this.tag = tag;
	}

	public void a(b_2 l) {
		listener = l;
	}

	public void a(String placementTag) {
		tag = placementTag;
	}

	public void a(Context context) {
		if (content.getOrDefault(tag, false))
			listener.contentLoaded(this);
		else
			listener.contentFailed(this, new f("No content for " + tag));
	}
}
