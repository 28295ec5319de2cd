/*
 * Holds one shared AppRater configured by initAppRater, shows its prompt on the UI thread when
 * canShow allows it, and passes the user's three rating choices to native callbacks.
 */
package com.fentebex;

import android.app.Activity;

/**
 * functions for AppRater
 *
 */
public class AppRaterHelper {
	private static final String TAG = "AppRaterHelper";
	/**
	 * Stays null until initAppRater constructs it; while it is null, show does nothing.
	 */
	static AppRater appRater = null;
	
	public static void initAppRater(String appId) {
		Cocos2dHelper.debug(TAG, "initAppRater " + appId);
		try {
			appRater = new AppRater(Cocos2dHelper.getContext(),appId);
			appRater.setDaysBeforePrompt(0);
			appRater.setLaunchesBeforePrompt(5);
			appRater.loadPreference();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static void show(final String title, final String message, final String cancel, final String yes, final String no){
		if (appRater != null) {
			if (appRater.canShow()) {
		    	((Activity)(Cocos2dHelper.getContext())).runOnUiThread(new Runnable(){
		    		public void run() {
		    				
							// Passes yes and no before cancel, a different order from show's
							// parameters.
							appRater.setPhrases(title, message,yes, no, cancel);
				    		Cocos2dHelper.debug(TAG, "initAppRater show");
				    		if (appRater.show() != null) {
				    			Cocos2dHelper.debug(TAG, "initAppRater will show");
							}
	    			}
				});
			}
		}
	}
	/**
	 * Each public rate method forwards straight to its native counterpart without touching
	 * appRater.
	 */
	public static void rateIt() {
		rateItCallback();
	}
	private static native void rateItCallback();
	public static void rateItLater() {
		rateItLaterCallback();
	}
	private static native void rateItLaterCallback();
	public static void rateItNever() {
		rateItNeverCallback();
	}
	private static native void rateItNeverCallback();
	
	
}
