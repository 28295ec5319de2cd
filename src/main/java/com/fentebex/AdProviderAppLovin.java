/*
 * Shows AppLovin interstitial ads for the native game layer and reports their lifecycle back
 * through the native methods. startSession saves the Activity context and builds the sdk handle on
 * the UI thread; cacheInterstitial requests an ad and records it in lastAd and
 * hasCachedInterstitial; showInterstitial then shows that ad in a dialog on the UI thread. All
 * state is held in static fields, so startSession must have run before caching can work, and
 * caching must succeed before a show happens.
 */
package com.fentebex;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AdProviderAppLovin {
	
	private static final String TAG = "AdProviderAppLovin";
    private static final int AD_INTERSTITIAL = 0;
    private static final int AD_MOREAPPS = 1;
    
	static Context mContext;
    static AppLovinSdk sdk;
	private static AppLovinAdView interstitialView;    
	private static boolean createdSession = false;
	static boolean hasCachedInterstitial  = false;
	static AppLovinAd lastAd = null;
	static AppLovinInterstitialAdDialog adDialog = null;
	
	static native void adWillShow(int adType);
    static native void adDidClose(int adType);
    private static native void adDidFailToLoad(int adType);
    private static native void adDidDismiss(int adType);     
	
	/**
	* Initializes the AppLovin SDK on the UI thread.
	*/
	public static void startSession(final String apiId, String zoneId){
		// The context must be an Activity, because every UI-thread hop in this class casts it to
		// one.
		mContext = Cocos2dHelper.getContext();
		((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				// A new session starts with no cached ad, so showInterstitial returns false until
				// an ad is received.
				hasCachedInterstitial  = false;
				// Initialize with the given Context
				AppLovinSdk.a(mContext);
				sdk = AppLovinSdk.b(mContext);
				
				Cocos2dHelper.debug(TAG, "startSession " + apiId);	
			}
        });
	}

	// Cache a Interstitial ad
    public static void cacheInterstitial() {
    	Cocos2dHelper.debug(TAG, "cacheInterstitial "  + hasCachedInterstitial);
    	// A second request is skipped while an ad is already cached.
    	if(!hasCachedInterstitial){
    		// If sdk is still null because startSession's runnable has not run yet, the call
    		// quietly does nothing and the flag stays false.
    		if(sdk != null){
    			sdk.d().a(AppLovinAdSize.c, new AppLovinAdLoadListener(){
    	    		public void adReceived(AppLovinAd ad){
    	    			Cocos2dHelper.debug(TAG, "adReceived");
    	    			lastAd = ad;
    	    			// showInterstitial reads lastAd and this flag together to decide whether
    	    			// anything can be shown.
    	    			hasCachedInterstitial = true;	 
    	    		};
    	    		public void failedToReceiveAd( int error ){
    	    			Cocos2dHelper.debug(TAG, "failedToReceiveAd " + error);
    	    			hasCachedInterstitial = false;
    	    			lastAd = null;
    	    		};
    	    	});    		
    		}
    	 }
    } 
    
    
    
    // Show an Interstitial ad.
    public static boolean showInterstitial(){
    	// The return value is the flag as read here, before the posted runnable runs. For example,
    	// if the flag is true but lastAd is null, this returns true while nothing is shown.
    	if(hasCachedInterstitial){
    		if(lastAd !=null){
    			((Activity)mContext).runOnUiThread(new Runnable() {
    	            @Override
    	            public void run() {
    	            	adDialog = null;
    	            	// Each show builds a fresh dialog, and the click listener below reads it
    	            	// back from the adDialog field.
    	            	adDialog = (AppLovinInterstitialAd.a(sdk, (Activity) mContext));
    	            	adDialog.a(displayCallback);
    	            	adDialog.a(loadCallback);
    	            	// The cached ad stays in lastAd until adHidden clears it.
    	            	adDialog.a(lastAd);
    	            	adDialog.a(new AppLovinAdClickListener() {
    	            		@Override
    	        			public void adClicked(AppLovinAd ad) 
    	        			{
    	            			Cocos2dHelper.debug(TAG, "adClicked ");
    	            			
    	            			adDialog.b();
    	        			}
    	        		});	            	
    	            }
            });
    		}
    		Cocos2dHelper.debug(TAG, "showInterstitial " + hasCachedInterstitial);    		
    	}
    	return hasCachedInterstitial;
    }
    
    public static boolean hasCachedInsterstitial(){
    	return hasCachedInterstitial;
    }

    /**
	* Called when the activity will start interacting with the user.
	*/
	public static void onResume(){
		Cocos2dHelper.debug(TAG, "onResume");
	}

	/**
	* Called when the activity will Stop interacting with the user.
	*/
	public static void onStop(){
		
	}

	/**
	* Called when the activity will Start interacting with the user.
	*/
	public static void onStart(){
		
	}

	/**
	* Called when the activity is destroyed.
	*/
	public static void onDestroy(){
		
	}

	/**
	 * When the ad is hidden, the native side gets a close event and the cache is emptied. A later
	 * show then needs another cacheInterstitial call.
	 */
	static AppLovinAdDisplayListener displayCallback = new AppLovinAdDisplayListener(){
        public void adDisplayed( AppLovinAd ad){
        	Cocos2dHelper.debug(TAG, "adDisplayed");
        	adWillShow(AD_INTERSTITIAL);
        }
        public void adHidden( AppLovinAd ad){
        	Cocos2dHelper.debug(TAG, "adHidden");
        	adDidClose(AD_INTERSTITIAL);
        	lastAd = null;
        	hasCachedInterstitial = false;
        }
    };
    
    /**
     * This listener sets the same two fields as the caching listener, so either source of a load
     * result leaves the cache in the same state.
     */
    static AppLovinAdLoadListener loadCallback = new AppLovinAdLoadListener(){
    	public void adReceived(AppLovinAd ad){
    		Cocos2dHelper.debug(TAG, "adReceived");
        	lastAd = ad;
        	hasCachedInterstitial = true;
        };
        public void failedToReceiveAd( int error ){
        	Cocos2dHelper.debug(TAG, "failedToReceiveAd " + error );
        	hasCachedInterstitial = false;
        	lastAd = null;
        };
    };
    
    private static AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            Cocos2dHelper.debug(TAG, "adClicked ");
            ((Activity) mContext).runOnUiThread(new Runnable() {
    			@Override
    			public void run()
    			{
    			}
    		});	
        }
    };
}
