// Stand-in for an SDK's obfuscated start call (com.a.a.d): records the context it was started with.
package com.a.a;

import android.content.Context;

public class d {
    public static Context sStartedWith;

    public static void a(Context context) {
        sStartedWith = context;
    }
}
