/*
 * Counts app launches and records the first-launch time in private preferences, then shows a
 * three-button rating dialog only when enough launches and days have passed and the user has not
 * opted out. loadPreference is meant to run once per launch before show, and show asks canShow
 * first, returning null when the prompt is not due. Yes and No both set the opt-out flag, so every
 * later show returns null. The neutral button leaves the flag unset, so the next due launch asks
 * again. Each button reports back through AppRaterHelper.
 */
package com.fentebex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
	private static final String TAG = "AppRater";
	Context mContext;
	String mAppId, mTitle, mMessage, mYes, mNo, mCancel;
	int mDays, mLaunches;
	SharedPreferences mPrefs;

	public AppRater(Context context, String appId) {
		mContext = context;
		mAppId = appId;
		mPrefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	public void setDaysBeforePrompt(int days) { mDays = days; }
	public void setLaunchesBeforePrompt(int launches) { mLaunches = launches; }

	public void loadPreference() {
		// The count is read and written back plus one, so the first launch stores 1.
		SharedPreferences.Editor e = mPrefs.edit().putLong("launch_count", mPrefs.getLong("launch_count", 0) + 1);
		// Only written while the stored value is still the default 0, so the first-launch time
		// stays fixed after that.
		if (mPrefs.getLong("date_firstlaunch", 0) == 0) e.putLong("date_firstlaunch", System.currentTimeMillis());
		e.apply();
		Cocos2dHelper.debug(TAG, "launches " + mPrefs.getLong("launch_count", 0));
	}

	public boolean canShow() {
		// mDays and mLaunches start at 0, so without the setters the prompt is due at once.
		// Example: mDays 3 allows it from 3 * 86400000 = 259,200,000 ms after the first launch;
		// the L suffix keeps the product in long.
		return !mPrefs.getBoolean("dontshowagain", false) && mPrefs.getLong("launch_count", 0) >= mLaunches
				&& System.currentTimeMillis() >= mPrefs.getLong("date_firstlaunch", 0) + mDays * 86400000L;
	}

	public void setPhrases(String title, String message, String yes, String no, String cancel) {
		mTitle = title;
		mMessage = message;
		mYes = yes;
		mNo = no;
		mCancel = cancel;
	}

	public AlertDialog show() {
		if (!canShow()) return null;
		return new AlertDialog.Builder(mContext).setTitle(mTitle).setMessage(mMessage)
				.setPositiveButton(mYes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mPrefs.edit().putBoolean("dontshowagain", true).apply();
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mAppId)));
						AppRaterHelper.rateIt();
					}
				})
				.setNegativeButton(mNo, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mPrefs.edit().putBoolean("dontshowagain", true).apply();
						AppRaterHelper.rateItNever();
					}
				})
				.setNeutralButton(mCancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AppRaterHelper.rateItLater();
					}
				})
				.show();
	}
}
