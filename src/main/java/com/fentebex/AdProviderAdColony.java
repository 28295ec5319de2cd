package com.fentebex;

import android.app.Activity;
import android.content.Context;

import com.fentebex.maddragon.MadDragon;
import com.jirbo.adcolony.ck;
import com.jirbo.adcolony.cm;
import com.jirbo.adcolony.co;
import com.jirbo.adcolony.cz;
import com.jirbo.adcolony.da;
import com.jirbo.adcolony.db;

public class AdProviderAdColony {
    private static final String TAG = "AdColony";
    private static final int AD_VIDEO = 2;
    
    static Context mContext;
    static cz mVideoAd = null;
    static int mVirtualCoinAmount = 0;
    static String mZoneId = null;
    /**
     * Pairs the reward callback with the ad-finished callback. Whichever arrives first only sets
     * this flag and the second pays out, so the reward is given once both have fired, in either
     * order. showAd resets it.
     */
    static boolean mAwardUserWithReward = false;
    static boolean mSetUpDone = false;
    
    static native void adGiveReward(int adType, int amount);
    static native void adWillShow(int adType);
    static native void adDidClose(int adType);
    private static native void adDidFailToLoad(int adType);
    private static native void adDidDismiss(int adType);     
    
    // Show a video ad for the configured zone
    public static void showAd(){
        // Cleared before posting, so isVideoCached reports false until the UI-thread runnable has
        // built the new ad object.
        mVideoAd = null;
        Cocos2dHelper.debug(TAG, "showAd");
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	mAwardUserWithReward = false;
            	mVideoAd = new cz(mZoneId);
                mVideoAd.a(adListener);
                mVideoAd.c(false);
                mVideoAd.d( false );
                mVideoAd.i();
                mVirtualCoinAmount = mVideoAd.f();
            }
        });
    }
     
    
    // @returns the number of vitual currency we should get for completing an ad
    public static int getVirtualCurrency(){
        // Zero means no amount has been read yet. A fresh cz is built for the zone and replaces
        // mVideoAd.
        if(mVirtualCoinAmount == 0){
            mVideoAd = new cz( mZoneId );
            mVirtualCoinAmount = mVideoAd.f();
            
        }
        Cocos2dHelper.debug(TAG, "getVirtualCurrency " + mVirtualCoinAmount);
        return mVirtualCoinAmount;
    }
      
    // @returns if the video ad is cached and ready to play
    public static boolean isVideoCached(){
        boolean isCached = false;
    	if(mVideoAd != null){
            isCached = mVideoAd.a();
        }
        Cocos2dHelper.debug(TAG, "isVideoCached " + isCached);
        return isCached;
    }

    // @desc to call on resume by the native framework
    public static void onResume() {
        // mSetUpDone becomes true only inside the startSession runnable, so lifecycle calls made
        // before then are ignored.
        if(mSetUpDone)
            ck.a((Activity) mContext);
    }
    
    // @desc to call on pause by the native framework
    public static void onPause() {
        if(mSetUpDone)
            ck.b();
    }
    
    // @desc start and init the session with the coins zone used for showing videos
    // No Video ads will be loaded until this is called
    public static void startSession(final String AppId, final String zoneId){
    	Cocos2dHelper.debug(TAG, "Init AdProviderAdColony " + AppId);
    	// This context is cast to Activity here and in showAd, so getContext must return an
    	// Activity.
    	mContext = MadDragon.getContext();
        mZoneId = zoneId;
    	((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ck.a((Activity) mContext, "version:1.0,store:google",
                        AppId, zoneId);
                ck.a(listener);
                mVideoAd = new cz(zoneId);
                mSetUpDone = true;
            }
        });
    }
    
    // @desc converted coins into virtual currency - wew should get this callback after a watching our ad
    public static da listener = new da(){    	
        @Override
        public void onAdColonyV4VCReward( db reward ) {
            Cocos2dHelper.debug(TAG, "onAdColonyV4VCReward  " + reward.a());
        	if( reward.a() ) {
        		// Overwrites the amount read from f(), so the payout uses the value from this
        		// callback.
        		mVirtualCoinAmount = reward.b();
        		if(!mAwardUserWithReward){
        		    mAwardUserWithReward = true;
        		}
        		else{
        		    adGiveReward(AD_VIDEO, mVirtualCoinAmount);
        		}
            }
        }       
    };  
    
    // @desc called by the video ad  when it's finished
    public static co adListener = new co(){
        @Override
        public void onAdColonyAdAttemptFinished( cm ad ) {
            Cocos2dHelper.debug(TAG, "onAdColonyVideoFinished");
            adDidClose(AD_VIDEO);
            if(!mAwardUserWithReward){
                mAwardUserWithReward = true;
            }
            else{
                adGiveReward(AD_VIDEO, mVirtualCoinAmount);
            }
        }
        @Override
        public void onAdColonyAdStarted( cm ad ) {
            Cocos2dHelper.debug(TAG, "onAdColonyAdStarted");
            adWillShow(AD_VIDEO);
        }
    };
}
