/*
 * Creates the GameHelper in onCreate and forwards start, stop and activity results to it, so a
 * subclass gets Play Games sign-in by implementing the two listener callbacks. mHelper is null
 * until onCreate has run, so the accessors depend on it having run.
 */
package com.fentebex.basegameutils;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity base: owns the GameHelper and passes it the lifecycle. */
public abstract class BaseGameActivity extends Cocos2dxActivity implements GameHelper.GameHelperListener {
    protected GameHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new GameHelper(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes the current activity, which the helper keeps for starting the sign-in screen.
        mHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the helper ignores request codes other than its own.
        mHelper.onActivityResult(requestCode, resultCode, data);
    }

    public GameHelper getGameHelper() {
        return mHelper;
    }

    protected boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    protected void signOut() {
        mHelper.signOut();
    }
}
