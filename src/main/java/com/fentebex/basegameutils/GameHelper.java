/*
 * Keeps one GoogleApiClient connected to Play Games and reports each outcome to the listener.
 * onStart tries a connect, and a failure there only calls onSignInFailed. Only after
 * beginUserInitiatedSignIn does a failure with a resolution open the sign-in screen under
 * RC_SIGN_IN. While that screen is up, mResolving stops onStart and onStop from touching the
 * client. onActivityResult then clears it and either connects again or reports failure, and
 * onConnected clears the user flag and reports success.
 */
package com.fentebex.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentebex.Cocos2dHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/** Signs in to Play Games: quietly on start, through the sign-in screen when the user asks. */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "GameHelper";
    /**
     * The code the sign-in screen is started with; onActivityResult returns at once for any other
     * code.
     */
    private static final int RC_SIGN_IN = 9001;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GameHelperListener mListener;
    private final GoogleApiClient mClient;
    private Activity mActivity;
    private boolean mDebug;
    /**
     * Set by beginUserInitiatedSignIn and cleared on connection or when the screen is started, so
     * only a failure after a user's request opens a screen.
     */
    private boolean mUserInitiated;
    // The sign-in screen is up; its result decides, so start and stop leave the client alone.
    private boolean mResolving;

    public GameHelper(Activity activity, GameHelperListener listener) {
        mActivity = activity;
        mListener = listener;
        mClient = new GoogleApiClient(this, this);
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public void enableDebugLog(boolean enabled) {
        mDebug = enabled;
    }

    public boolean isSignedIn() {
        return mClient.isConnected();
    }

    public void onStart(Activity activity) {
        // Refreshed on each start so a resolution is started from the activity now showing.
        mActivity = activity;
        if (!mResolving) {
            log("onStart: connecting");
            mClient.connect();
        }
    }

    public void onStop() {
        if (!mResolving) {
            mClient.disconnect();
        }
    }

    public void beginUserInitiatedSignIn() {
        // Already connected: success is reported straight away and no new connect is made.
        if (mClient.isConnected()) {
            mListener.onSignInSucceeded();
            return;
        }
        mUserInitiated = true;
        mClient.connect();
    }

    public void signOut() {
        Games.signOut(mClient);
        mClient.disconnect();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        // Cleared before anything else so that start and stop manage the client again, whatever
        // the result.
        mResolving = false;
        log("sign-in screen result " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            mClient.connect();
        } else {
            // Any result other than RESULT_OK drops the client and reports failure.
            mClient.disconnect();
            mListener.onSignInFailed();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        log("signed in");
        mUserInitiated = false;
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        log("connection failed " + result.getErrorCode());
        // Both flags change before the screen starts, so a second failure from the retried connect
        // only reports failure instead of reopening the screen.
        if (mUserInitiated && result.hasResolution()) {
            mUserInitiated = false;
            mResolving = true;
            result.startResolutionForResult(mActivity, RC_SIGN_IN);
        } else {
            mListener.onSignInFailed();
        }
    }

    private void log(String msg) {
        if (mDebug) {
            Cocos2dHelper.debug(TAG, msg);
        }
    }
}
