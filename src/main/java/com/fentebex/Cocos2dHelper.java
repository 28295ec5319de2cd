/*
 * Static Android helpers that native game code calls for context access, dialogs, main-thread
 * posting and device or package checks. init stores the context and queues creation of the shared
 * progress dialog and the main-thread Handler on the UI thread. Most other methods cast that
 * context to Activity and do their dialog work through runOnUiThread, so init must be given an
 * Activity and must run first. Confirming the exit alert calls native exitGame and then finishes
 * the Activity.
 */
package com.fentebex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import java.io.File;

public class Cocos2dHelper {
	/**
	 * Set by init and cast to Activity almost everywhere, so a non-Activity context makes those
	 * casts fail.
	 */
	static Context mContext = null;
	/**
	 * Built on the first showExitGameAlert and then reused, with only its texts replaced on later
	 * calls.
	 */
	static AlertDialog alertDialog = null;
	/**
	 * Created once, on the UI thread, by the runnable that init queues; show and hide dereference
	 * it without a null check.
	 */
	static ProgressDialog mProgressDlg = null;
	/**
	 * Constructed inside a UI-thread runnable, so it is bound to the main looper.
	 */
	static Handler sMainThreadHandler = null;
	public static boolean mEnableDebug = false;
	public static boolean mIsSlowDevice = true;
	
	public static void debug(String tag, String msg) {
		if (mEnableDebug) {
			Log.d(tag, msg);
		}
	}
	
	static native void exitGame();
	public static Context getContext() {
		return mContext;
	}
	/**
	 * Reads versionName of this app's own package; any exception is printed and the empty string
	 * is returned.
	 */
	public static String getVersionNumber() {
		String retVal = "";
        try {
        	PackageInfo pInfo = ((Activity)mContext).getPackageManager().getPackageInfo(((Activity)mContext).getPackageName(), 0);
        	retVal = pInfo.versionName;
        } catch (Exception e) {
        	e.printStackTrace();
        }
       return retVal;
    }
    
    /**
     * Queued with runOnUiThread, so it can be called from any thread.
     */
    public static void hideProgressDialog() {
    	((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressDlg.dismiss();
			}
    		
    	});
    }
    /**
     * Later calls only replace the context; the dialog and Handler are built once, asynchronously.
     */
    public static void init(Context context) {
    	mContext = context;
    	if (null == mProgressDlg) {
    		((Activity)mContext).runOnUiThread(new Runnable() {
    			@SuppressLint("InlinedApi") 
				@Override
    			public void run() {
    	    		mProgressDlg = new ProgressDialog(mContext);
    	    		mProgressDlg.setCancelable(false);
    	    		// Title removal is requested here, before the dialog is ever shown.
    	    		mProgressDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	    		mProgressDlg.setMessage("Please wait ...");
    	    		if (null == sMainThreadHandler) {
	    	    		sMainThreadHandler = new Handler();
    	    		}
    			}
    		});
    	}
    }
    /**
     * A package counts as installed when getPackageInfo finds it; NameNotFoundException means it
     * is absent.
     */
    public static boolean isPackageInstalled(String pkg) { 
    	PackageManager pm = mContext.getPackageManager();
    	boolean app_installed = false; 
    	try {
	    	pm.getPackageInfo(pkg,PackageManager.GET_ACTIVITIES); 
	    	app_installed = true; 
    	} catch (PackageManager.NameNotFoundException e) { 
    		app_installed = false;
    	} 
    	return app_installed; 
    } 
    /**
     * Reports true if Build.TAGS contains "test-keys"; otherwise it checks whether the
     * Superuser.apk file exists, and any thrown error leaves the result false.
     */
    public static boolean isPhoneRooted() {
    	boolean isRooted = false;
        try {
            String tags = Build.TAGS;
            if (tags != null && tags.contains("test-keys")) {
            	isRooted = true;
            } else {
	        	try {
	        		isRooted = (new File("/system/app/Superuser.apk")).exists();
	        	} catch (Throwable e) {
	        		isRooted = false;
	        	}
            }
		} catch (Exception e) {
		}
        return isRooted;
    }
    /**
     * Returns a constant false and does not read mIsSlowDevice.
     */
    public static boolean isSlowDevice() {
    	return false;
    }
    /**
     * Runnables are silently dropped until init's UI-thread runnable has created the Handler.
     */
    public static void runOnMainThread(Runnable run) {
		if (null != sMainThreadHandler) {
			sMainThreadHandler.post(run);
		}
	}
    public static void showExitGameAlert(final String title, final String msg, final String yesButton, final String noButton) {
    	// No work is queued while the alert is already on screen.
    	if (null == alertDialog || !alertDialog.isShowing()) {
	        ((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
		    		try {
		    			if (null == alertDialog) {
		            		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
		            		alertBuilder.setTitle(title);
		            		// Cancelable, so the back key dismisses the alert without exiting.
		            		alertBuilder.setCancelable(true);
		            		alertBuilder.setMessage(msg);
		                	alertBuilder.setPositiveButton(yesButton, new DialogInterface.OnClickListener() {
		            			@Override
		            			public void onClick(DialogInterface dialog, int which) {
		            				Cocos2dHelper.debug("Helper", "Press Yes");
		            				// The native side is told to exit before the Activity
		            				// finishes.
		            				exitGame();
		            				((Activity)mContext).finish();
		            			}
		            		});
		            		alertBuilder.setIcon(R.drawable.icon);
		            		alertBuilder.setNegativeButton(noButton, new DialogInterface.OnClickListener() {
		            			@Override
		            			public void onClick(DialogInterface dialog, int which) {
		            				Cocos2dHelper.debug("Helper", "Press No");
		            			}
		            		});
		            		alertDialog = alertBuilder.create();
		    			}
		    			// The title and message are reapplied on every call because the dialog
		    			// instance is reused.
		    			alertDialog.setTitle(title);
		    			alertDialog.setMessage(msg);
		    			// The buttons can be null before the dialog has been shown; in that case
		    			// the labels from the builder stay.
		    			if (alertDialog.getButton(Dialog.BUTTON_POSITIVE) != null) {
		    				alertDialog.getButton(Dialog.BUTTON_POSITIVE).setText(yesButton);
		    			}
		    			if (alertDialog.getButton(Dialog.BUTTON_NEGATIVE) != null) {
		    				alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setText(noButton);
		    			}
		            	alertDialog.show();
		            	debug("Helper", "Showing exit");
		    		} catch (Exception e) {
		    			
		    		}
				}
	        });
    	}
    }
    /**
     * The message is reset on each show because the one dialog instance is shared.
     */
    public static void showProgressDialog() {
    	((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressDlg.setMessage("Please wait ...");
				mProgressDlg.show();
			}
    		
    	});
    }
}
