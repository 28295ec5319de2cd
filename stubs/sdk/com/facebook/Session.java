// Stand-in for Facebook SDK 3.x Session: login through a screen started for result, cached in memory.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final String ACTION_LOGIN = "com.facebook.sdk.action.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static Session active;
    /**
     * The login is kept only in memory, so a new process starts logged out, whereas the real SDK
     * restores its token from a cache on disk.
     */
    private static boolean cached;
    private final Context context;
    private final StatusCallback callback;
    private SessionState state = SessionState.OPENING;

    private Session(Context context, StatusCallback callback) {
        this.context = context;
        this.callback = callback;
        active = this;
    }

    public static Session openActiveSessionFromCache(Context context) {
        if (!cached) {
            return null;
        }
        Session s = new Session(context, null);
        s.state = SessionState.OPENED;
        return s;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (!cached && !allowLoginUI) {
            return null;
        }
        Session s = new Session(activity, callback);
        if (cached) {
            s.set(SessionState.OPENED, null);
        } else {
            s.set(SessionState.OPENING, null);
            activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
        }
        return s;
    }

    public static Session getActiveSession() {
        return active;
    }

    public SessionState getState() {
        return state;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || state != SessionState.OPENING) {
            return false;
        }
        cached = resultCode == Activity.RESULT_OK;
        if (cached) {
            set(SessionState.OPENED, null);
        } else {
            set(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException());
        }
        return true;
    }

    public void closeAndClearTokenInformation() {
        cached = false;
        set(SessionState.CLOSED, null);
    }

    public String getApplicationId() {
        try {
            // A missing application-id entry gives the text "null" here, whereas the real Session
            // refuses to be created without one.
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("com.facebook.sdk.ApplicationId"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(SessionState newState, Exception exception) {
        state = newState;
        if (callback != null) {
            callback.call(this, newState, exception);
        }
    }
}
