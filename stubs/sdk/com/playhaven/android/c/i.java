// Stand-in for PlayHaven's open request (obfuscated c.i): answers for the configured app.
package com.playhaven.android.c;

import android.content.Context;

import com.playhaven.android.c_2;
import com.playhaven.android.f;

import org.json.JSONObject;

public class i {
	private l handler;

	public void a(l h) {
		handler = h;
	}

	public void f(Context context) {
		if (c_2.token == null)
			handler.handleResponse(context, new f("Not configured"));
		else
			handler.handleResponse(context, "{\"response\":{\"token\":" + JSONObject.quote(c_2.token) + "}}");
	}
}
