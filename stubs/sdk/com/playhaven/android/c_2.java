// Stand-in for PlayHaven's configuration (obfuscated c): the app's token and secret.
package com.playhaven.android;

import android.content.Context;
import android.text.TextUtils;

public class c_2 {
	public static String token, secret;

	public static void a(Context context, String appToken, String appSecret) throws f {
		if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(appSecret))
			throw new f("Token and secret are required");
		token = appToken;
		secret = appSecret;
	}
}
