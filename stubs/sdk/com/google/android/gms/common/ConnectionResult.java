// Stand-in for Google Play services' ConnectionResult: why a connection failed, and the sign-in screen that resolves it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int mCode;

    public ConnectionResult(int code) {
        mCode = code;
    }

    public int getErrorCode() {
        return mCode;
    }

    public boolean hasResolution() {
        return mCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        // The grant waits for the client's next connect(); a disconnect() drops it.
        Games.sPending = true;
        activity.startActivityForResult(new Intent(Games.ACTION_SIGN_IN), requestCode);
    }
}
