// Stand-in for Google Play services' GoogleApiClient: connects as the device's account once the user granted sign-in.
package com.google.android.gms.common.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private boolean mConnected;

    public GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    public void connect() {
        // A grant from the sign-in screen is remembered until sign-out.
        Games.sGranted |= Games.sPending && Games.sAccount != null;
        Games.sPending = false;
        // isConnected turns true at once, before onConnected is posted, whereas the real client
        // reports connected only once connecting has completed.
        final boolean ok = mConnected = Games.sGranted;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                mCallbacks.onConnected(null);
            } else {
                mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
            }
        });
    }

    public void disconnect() {
        mConnected = false;
        Games.sPending = false;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
