// Stand-in for PlayHaven's request handler (obfuscated c.l).
package com.playhaven.android.c;

import android.content.Context;

import com.playhaven.android.f;

public interface l {
	void handleResponse(Context context, String json);

	void handleResponse(Context context, f e);
}
