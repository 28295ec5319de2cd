package com.fentebex;

import android.content.Context;

import com.fentebex.maddragon.MadDragon;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;

public class AdProviderAdTapjoy {
	
	private static final String TAG = "Tapjoy";
    private static final int AD_MOREGAMES = 1;
    private static final int AD_OFFER = 4;
    private static Context mContext;
    static boolean mHasCachedMoreGames = false;
    static boolean mIsInitialised = false;
    static int mCurrentAdType = 0;
    private static String mAppId = null;
    private static String mAppSecret = null;
    static boolean mAutoLaunchOfferWallAfterConnect = false; 
    
    static native void adGiveReward(int adType, int amount);
    static native void adWillShow(int adType);
    static native void adDidClose(int adType);
    static native void adDidFailToLoad(int adType);
    private static native void adDidDismiss(int adType);       
    
    // @desc start and init the session with the appID and the secret Key
    public static void startSession(String appId, String secretKey, String autoConnect){
    	Cocos2dHelper.debug(TAG, "Init Tapjoy " + appId + " " + autoConnect);
    	mContext = MadDragon.getContext();
        mAppId = appId;
        mAppSecret = secretKey;
        // Only the text "true", in any letter case, connects now. Any other value leaves
        // connecting to a later connectToTapjoy or showOfferWall call.
        if(autoConnect.equalsIgnoreCase("true")){
        	connectToTapjoy();
        }
    }
    
    // @desc Connect to tapjoy, this will setup the SDK and enable showing the offerwall etc
    // If this isn't called the SDK won't be available for use
    public static void connectToTapjoy(){
    	// mIsInitialised turns true only in connectSuccess. A call made while a request is pending
    	// sends another one, and a call after connectFail retries.
    	if(!mIsInitialised){
    		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
    		connectFlags.put("enable_logging", "false");
    		connectFlags.put("disable_persistent_ids", "true");
    		TapjoyConnect.requestTapjoyConnect(mContext, mAppId, mAppSecret, connectFlags, new TapjoyConnectNotifier(){
    	    public void connectFail(){
    	    	Cocos2dHelper.debug(TAG, "AdProviderTapJoy connectFailed");
    	    	}
    	    public void connectSuccess(){
    	    	Cocos2dHelper.debug(TAG, "AdProviderTapJoy connectSuccess");
    	    	mIsInitialised = true;
    	    	TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(viewNotifier);
    	    	// Logging after connect follows Cocos2dHelper.mEnableDebug, replacing the
    	    	// enable_logging value of "false" passed with the connect request.
    	    	TapjoyConnect.enableLogging(Cocos2dHelper.mEnableDebug);
    	    	TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier() {
    	    		@Override
    	    		public void earnedTapPoints(int pointTotal) {
    	    			Cocos2dHelper.debug(TAG,"earnedTapPoints "  + pointTotal);
    	    		}
    	    	});
    	    	// this is used to auto show the offers wall if an attempt was made to show it before the sdk was setup.  
    	    	if(AdProviderAdTapjoy.mAutoLaunchOfferWallAfterConnect){
    	    		AdProviderAdTapjoy.mAutoLaunchOfferWallAfterConnect = false;
    	    		showOfferWall();
    	    	}
    	    	}
    	    });	
    	}
    }
    
    // @desc get a offerwall from tapjoy
    public static void showOfferWall(){
    	// Set before the connected check, so a deferred show run later from connectSuccess still
    	// reports AD_OFFER when the wall closes.
    	mCurrentAdType = AD_OFFER;
    	if(mIsInitialised){
    	AdProviderAdTapjoy.mAutoLaunchOfferWallAfterConnect = false;
    	TapjoyConnect.getTapjoyConnectInstance().showOffers();
    	}
    	else{
    		// Remembered so connectSuccess opens the wall once the SDK is ready. If the connect
    		// fails, the flag stays set until a later success.
    		AdProviderAdTapjoy.mAutoLaunchOfferWallAfterConnect = true;
    		connectToTapjoy();
    	}
    }
        
	// @desc call to resume should get the users vitual currencies and convert them into coins
    public static void onResume(){
    	if(mIsInitialised){
    		TapjoyConnect.getTapjoyConnectInstance().appResume();
    		// Every resume converts any outstanding tap points into a reward for the native side.
    		spendAllTapPoints();
        }
    	
    }
    
    // @desc only used for tracking
    public static void onPause(){
    	if(mIsInitialised)
    		TapjoyConnect.getTapjoyConnectInstance().appPause();
    }
    
    // @desc use to cache a more GMores/Exit Ad
    public static void cacheMoreGames(){
    	// The flag turns true only when fullScreenAdNotifier reports a response, so repeat calls
    	// during a pending request ask again. Call after connectSuccess, because this method does
    	// not check mIsInitialised.
    	if(!mHasCachedMoreGames){
    		TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(fullScreenAdNotifier);
        }
    }
    
    // @desc Call to show the more Games/Exit Ad;
    public static void showMoreGames(){
    	// Does nothing when no ad is cached; callers can check hasCachedMoreGames first.
    	if(mHasCachedMoreGames){
    	TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
    	mCurrentAdType = AD_MOREGAMES;
    	}
    }
    // @desc To call to check if there is a cached ad
    public static boolean hasCachedMoreGames(){
    	return mHasCachedMoreGames;
    }
    
    // Get an Internal view notifier for ad call backs
    static TapjoyViewNotifier viewNotifier = new TapjoyViewNotifier() {
      // Called when a Tapjoy view is about to be prsented; view type 0 is the offer wall
      public void viewWillOpen(int viewType) {
    	  Cocos2dHelper.debug(TAG, "viewWillOpen " + viewType);
    	  adWillShow(viewType == 0 ? AD_OFFER : AD_MOREGAMES);
      }

      // Called when a Tapjoy view is opened
      public void viewDidOpen(int viewType) {
    	  Cocos2dHelper.debug(TAG, "viewDidOpen " + viewType);
      }

      // Called if a Tapjoy view is about to be closed
      public void viewWillClose(int viewType) {
    	  Cocos2dHelper.debug(TAG, "viewWillClose " + viewType);
      }

      
      // Called if a Tapjoy view is closed; view type 1 is the full screen ad, 0 the offer wall
      public void viewDidClose(int viewType) {
    	  Cocos2dHelper.debug(TAG, "viewDidClose " + viewType);    	  
    	  // Closing the more-games ad clears the cache flag and requests the next ad at once, so
    	  // one can be ready before the next showMoreGames.
    	  if(mCurrentAdType == AD_MOREGAMES && viewType == 1){
    		  adDidClose(AD_MOREGAMES);
    		  mHasCachedMoreGames = false;
    		  cacheMoreGames();
    	  }
    	  else if(mCurrentAdType == AD_OFFER && viewType == 0){
    		  adDidClose(AD_OFFER);
    	  }
      }
    };
    
    // Get a notifier for InApp ad calls and confirm that the ad has loaded or failed. 
	private static TapjoyFullScreenAdNotifier fullScreenAdNotifier = new TapjoyFullScreenAdNotifier() {
	    @Override
	    public void getFullScreenAdResponse() {
	    	Cocos2dHelper.debug(TAG, "getFullScreenAdResponse");
	    	mHasCachedMoreGames = true;
	    }
		
	    @Override
	    public void getFullScreenAdResponseFailed(int error) {
	    	Cocos2dHelper.debug(TAG, "getFullScreenAdResponseFailed " + error);
	    	mHasCachedMoreGames = false;
	    	adDidFailToLoad(AD_MOREGAMES);
	    }

	};
	
	
	// @desc check to see if we have any tapPoints from Tapjoy;
    private static void spendAllTapPoints() {
		if(mIsInitialised)
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
	            @Override
	            public void getUpdatePoints(String currencyName, int pointTotal) {
	            	Cocos2dHelper.debug(TAG, "getUpdatePoints currencyName " + currencyName +" pointTotal " + pointTotal);
	          		if (pointTotal > 0) {
	          			spendTapPoints(pointTotal);
	          		}
	          	}
	          	@Override
	          	public void getUpdatePointsFailed(String error) {
	          		Cocos2dHelper.debug(TAG, "getUpdatePointsFailed " +error);
	          	}
			});
	}
    
    // @desc Spends the given tap points and gives the user credit for them once Tapjoy confirms.
    static void spendTapPoints(final int amount){
    	if(amount >0){
    		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(amount, new TapjoySpendPointsNotifier() {
    			public void getSpendPointsResponse(String currencyName, int pointTotal) {
    				Cocos2dHelper.debug(TAG, "getSpendPointsResponse " + currencyName +" pointTotal " + pointTotal);
    				// Credits the amount that was asked to be spent, not the pointTotal from the
    				// response, which only goes to the log.
    				adGiveReward(AD_MOREGAMES, amount);
    			}
    			public void getSpendPointsResponseFailed(String error) {
    				Cocos2dHelper.debug(TAG, "getSpendPointsResponseFailed " +error);
    			}
    		});
    	}
	}
    
    // @desc take an engagement key from the tapjoy developer site
    public static void submitEngagement(String key){
    	// Engagements reported before connect succeeds are dropped, not queued.
    	if(mIsInitialised){
    		Cocos2dHelper.debug(TAG, "submitEngagement " + key);
    		TapjoyConnect.getTapjoyConnectInstance().actionComplete(key);
    	}
    }
}
