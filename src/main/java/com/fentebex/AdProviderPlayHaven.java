/*
 * Bridges native game code to PlayHaven's "more games" placement. startSession runs setup on the
 * UI thread and sets createdSession only if it succeeds; every cache and show method does nothing
 * until then. cacheMoreApps builds one shared Placement wired to placementListener, whose load and
 * fail callbacks set hasCachedMoreGames, and showMoreApps checks that flag before starting a
 * full-screen activity. The host activity must forward onActivityResult, which clears the flag,
 * starts a new load and notifies native code. The interstitial methods only log.
 */
package com.fentebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentebex.maddragon.MadDragon;
import com.playhaven.android.Placement;
import com.playhaven.android.b_2;
import com.playhaven.android.c.i;
import com.playhaven.android.c.l;
import com.playhaven.android.c_2;
import com.playhaven.android.f;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.g;

public class AdProviderPlayHaven {
	/**
	 * Set by startSession; the casts in startSession and showMoreApps require the context it holds
	 * to be an Activity.
	 */
	static Context mContext = null;
	public static final int MORE_APPS_REQUEST_CODE = 12345;

	private static final String TAG = "PlayHaven";
	private static final String Activity = null;
	private static final String MAIN_MENU_PLACEMENT = "main_menu";
	private static final String MORE_GAMES_PLACEMENT = "more_games";
	private static final int AD_INTERSTITIAL = 0;
	private static final int AD_MOREAPPS = 1;
	/**
	 * Becomes true only after the setup calls in startSession return without throwing f.
	 */
	static boolean createdSession = false;
	/**
	 * Set true by contentLoaded, and false by contentFailed and by onActivityResult after a
	 * dismissal.
	 */
	static boolean hasCachedMoreGames = false;
	private static boolean hasCachedInterstitial = false;
	/**
	 * Built once by cacheMoreApps and reused for every later load and show.
	 */
	private static Placement moreGamesPlacement = null;
	
	private static native void adWillShow(int type);
	private static native void adDidDismiss(int type);
	private static native void adDidClose(int type);
	private static native void adDidFailToLoad(int type);
	
	public static void startSession(final String apiId, final String appSignature) {
		mContext = MadDragon.getContext();
		((Activity) mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dHelper.debug(TAG, "Init PlayHaven");
				try {
					c_2.a(mContext, apiId, appSignature);
					i request = new i();
					request.a(requestListener);
					request.f(mContext);
					createdSession = true;
					
				} catch (f e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void cacheInterstitial() {
		if (createdSession) {
			Cocos2dHelper.debug(TAG, "cacheInterstitial " + hasCachedInterstitial);
		}
	}
	
	public static void cacheMoreApps() {
		if (createdSession) {
			Cocos2dHelper.debug(TAG, "cacheMoreApps");
			// Only the first call builds and configures the placement; later calls skip straight
			// to the reload below.
			if (moreGamesPlacement == null){
				moreGamesPlacement = new Placement(MORE_GAMES_PLACEMENT);
				moreGamesPlacement.a(placementListener);
				moreGamesPlacement.a(MORE_GAMES_PLACEMENT);
				
			}
			// Runs on every call, including the one made from onActivityResult after a dismissal.
			moreGamesPlacement.a(mContext);
		}
	}

	public static boolean hasCachedInterstitial() {
		return hasCachedInterstitial;
	}
	
	public static boolean hasCachedMoreApps() {
		return hasCachedMoreGames;
	}

	public static void showInterstitial() {
		if (createdSession && hasCachedInterstitial()) {
			Cocos2dHelper.debug(TAG, "showInterstitial");
		}
	}
	
	public static void showMoreApps() {
		Cocos2dHelper.debug(TAG, "showMoreApps " + createdSession + " hasCachedMoreGames " + hasCachedMoreGames);
		if (createdSession) {
			Cocos2dHelper.debug(TAG, "showMoreApps " + hasCachedMoreGames);
			// When nothing is cached the call returns silently and native code gets no callback.
			if (hasCachedMoreGames) {
				// The matching adDidDismiss comes from onActivityResult, not from
				// placementListener.
				adWillShow(AD_MOREAPPS);
				((Activity) mContext).startActivityForResult(FullScreen.a(mContext, moreGamesPlacement, 6), MORE_APPS_REQUEST_CODE);
			}
		}
	}

	
	public static void onResume() {
	}
	
	public static l requestListener = new l() {

		
		@Override
		public void handleResponse(Context context, String responseData) {
			Cocos2dHelper.debug(TAG, "handleResponse success " + responseData);
			
		}

		@Override
		public void handleResponse(Context context, f e) {
			Cocos2dHelper.debug(TAG, "requestFailed " + e.toString());
			
		}
	};

	public static b_2 placementListener = new b_2() {
		
		@Override
		public void contentLoaded(Placement placement) {
			Cocos2dHelper.debug(TAG, "preloaded more games");
			hasCachedMoreGames = true;
			
		}
		
		@Override
		public void contentFailed(Placement placement, f e) {
			Cocos2dHelper.debug(TAG, "fail to load more games");
			hasCachedMoreGames = false;
			
		}
		
		// Only logs; the full-screen dismissal is handled in onActivityResult.
		@Override
		public void contentDismissed(Placement placement,
				g dismissType, Bundle extraContentArgs) {
			Cocos2dHelper.debug(TAG, "contentDismissed " + dismissType);
			
			
		}
	};

	public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		 case MORE_APPS_REQUEST_CODE: {
			final String placement = intent.getStringExtra("placementTag");
			final g dismissType = (g) intent.getSerializableExtra("dismissType");
			Cocos2dHelper.debug(TAG, "contentDismissed " + dismissType);
			// Cleared before reloading, so showMoreApps refuses dismissed content until
			// contentLoaded sets the flag again.
			hasCachedMoreGames = false;
			cacheMoreApps();
			adDidDismiss(AD_MOREAPPS);
		}
		}			
	}
}
