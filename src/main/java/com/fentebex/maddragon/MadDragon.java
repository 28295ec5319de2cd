/*
 * Hosts the game's activity and exposes static entry points through which the game drives Play
 * Games sign-in, leaderboards, achievements and saved-game selection. Each static method reaches
 * the running activity through mContext, which is set in onCreate, so none of them may be called
 * before that. Requests go out as pending results, and shared static callbacks turn the replies
 * into calls on GPGServices, which holds the current player and the last loaded achievement list.
 * Lifecycle events and activity results are forwarded to the ad, purchase, analytics, saved-game
 * and social helpers, and sign-in outcomes from the game helper are relayed to GPGServices.
 */
package com.fentebex.maddragon;

import static com.fentebex.Cocos2dHelper.debug;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.a.a.d;
import com.fentebex.AdProviderAdColony;
import com.fentebex.AdProviderAdTapjoy;
import com.fentebex.AdProviderAppLovin;
import com.fentebex.AdProviderPlayHaven;
import com.fentebex.Analytics;
import com.fentebex.Cocos2dHelper;
import com.fentebex.GPGServices;
import com.fentebex.GPSavedGame;
import com.fentebex.InAppPurchase;
import com.fentebex.SocialFacebook;
import com.fentebex.basegameutils.BaseGameActivity;
import com.fentebex.basegameutils.GameHelper.GameHelperListener;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;
import com.google.android.gms.games.achievement.Achievements.UpdateAchievementResult;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.e;

import java.util.ArrayList;
import java.util.List;

public class MadDragon extends BaseGameActivity implements GameHelperListener {

    private static final String TAG = "MadDragon";
    /**
     * Set to the newest activity in onCreate. Every static entry point below dereferences it, so
     * calling one before then throws.
     */
    public static MadDragon mContext;
    
    static {
        // Loaded when the class is first initialised, before any instance exists, so the native
        // library is available from onCreate on.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Finds the signed-in player among player-centred scores and hands their raw score to
     * GPGServices along with the leaderboard ID. IDs are compared without case against
     * GPGServices.mCurrentPlayer, which onSignInSucceeded sets. A non-OK status returns without
     * any report. If no entry matches, nothing is reported, and the buffer is released in that
     * case as well.
     */
    static ResultCallback<LoadScoresResult> mLocalPlayerScoreListener = new ResultCallback<Leaderboards.LoadScoresResult>() {
        @Override
        public void onResult(LoadScoresResult result) {
            if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
                return;
            }
            String leaderboardId = result.getLeaderboard().getLeaderboardId();
            debug(TAG, "loaded player score OK " + leaderboardId);
            for (int i = 0; i < result.getScores().getCount(); i++) {
                LeaderboardScore ls = result.getScores().get(i);
                debug(TAG, "loaded score " + ls.toString());
                if (ls.getScoreHolder().getPlayerId()
                        .equalsIgnoreCase(GPGServices.mCurrentPlayer.getPlayerId())) {
                    debug(TAG, "found player ");
                    GPGServices.retrievedPlayerScore(ls.getRawScore(),
                            leaderboardId);
                    result.getScores().release();
                    return;
                }
            }
            result.getScores().release();
        }
    };

    /**
     * Forwards every loaded entry to GPGServices as rank, display name, player ID and raw score.
     * Only after the last entry does it signal true, so the receiver can treat that call as the
     * end of the list. A non-OK status signals false with no entries.
     */
    static ResultCallback<LoadScoresResult> mLeaderboardScoreListener = new ResultCallback<Leaderboards.LoadScoresResult>() {
        @Override
        public void onResult(LoadScoresResult result) {
            if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
                GPGServices.retrievedLeaderboard(false);
                return;
            }
            for (int i = 0; i < result.getScores().getCount(); i++) {
                LeaderboardScore ls = result.getScores().get(i);
                // The rank arrives as a long and is narrowed to int.
                int rank = (int) ls.getRank();
                String displayName = ls.getScoreHolderDisplayName();
                String id = ls.getScoreHolder().getPlayerId();
                long score = ls.getRawScore();
                debug(TAG, "loaded score " + score);
                GPGServices.addLeaderboardEntry(rank, displayName, id, score);
            }
            result.getScores().release();
            GPGServices.retrievedLeaderboard(true);

        }
    };

    /**
     * Reports a completion percent for every achievement, then publishes the list that
     * reportAchievement searches. Unlocked gives 100 and a locked standard one gives 0. A locked
     * incremental one gives its step ratio, so 3 of 12 steps gives 25.0. True is signalled only
     * after the list is stored and the buffer released.
     */
    static ResultCallback<LoadAchievementsResult> mAchievementsData = new ResultCallback<Achievements.LoadAchievementsResult>() {
        @Override
        public void onResult(LoadAchievementsResult result) {
            if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
                GPGServices.retrievedLocalPlayerAchievements(false);
                return;
            }
            AchievementBuffer aBuffer = result.getAchievements();
            List<Achievement> loaded = new ArrayList<Achievement>();
            debug(TAG,
                    "loaded player achievements OK " + aBuffer.getCount());
            for (int i = 0; i < aBuffer.getCount(); i++) {
                // freeze copies the entry out of the buffer, so the stored copies stay readable
                // after aBuffer.release below.
                Achievement a = aBuffer.get(i);
                // Each load fills a list of its own, which replaces the stored one once complete,
                // so reportAchievement reads the newest copies and never a list being filled.
                loaded.add(a.freeze());
                boolean unlocked = a.getState() == Achievement.STATE_UNLOCKED;
                double completionPercent = unlocked ? 100 : 0;
                if(a.getType() == Achievement.TYPE_INCREMENTAL)
                {
                    // Casting the first operand makes the division fractional, so 5 of 10 steps
                    // gives 50.0 rather than 0.
                    double percentUnlocked = (double)a.getCurrentSteps()/a.getTotalSteps()*100.0d;
                    completionPercent = unlocked ? 100 : percentUnlocked;
                    debug(TAG, "loaded achievment " + a.toString() + " currentStep " + a.getCurrentSteps() + " total " + a.getTotalSteps());
                }
                debug(TAG, "loaded achievment " + a.toString() + " percent " + completionPercent);
                GPGServices.retrievedAchievement(a.getAchievementId(),completionPercent);
            }
            GPGServices.mAchievements = loaded;
            aBuffer.release();
            GPGServices.retrievedLocalPlayerAchievements(true);

        }
    };

    /**
     * Both unlocks and step updates share this callback, so any success is reported as 100 percent
     * even when only steps were set. Any failure is reported as 0.
     */
    static ResultCallback<UpdateAchievementResult> mAchievementUpdateListener = new ResultCallback<Achievements.UpdateAchievementResult>() {

        @Override
        public void onResult(UpdateAchievementResult result) {
            if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                debug(TAG,
                        "onAchievementUpdated " + result.getAchievementId());
                GPGServices.submittedAchievementSuccess(
                        result.getAchievementId(), 100.0d);
            } else {
                GPGServices.submittedAchievementFailed(
                        result.getAchievementId(), 0);
            }

        }
    };

    /**
     * Posts the sign-in to the UI thread, so the game helper's flow starts there whichever thread
     * calls this.
     */
    public static void beginSignIn() {
        debug(TAG, "beginSignIn OK");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.mHelper.beginUserInitiatedSignIn();
            }
        });
    }

    /**
     * Sign-out is queued on the UI thread, but GPSavedGame is told at once on the calling thread.
     * It may therefore hear of the sign-out before signOut has run.
     */
    public static void beginSignOut() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.signOut();
            }
        });
        GPSavedGame.playerSignedOut();
    }

    public static void getLeaderboardScore(String leaderboardid,
            int social_type, int range, int limit) {
        // Only social_type 1 selects collection 1; every other value falls back to 0. In
        // LeaderboardVariant these are the social and public collections.
        int type = 0;
        if (social_type == 1) {
            type = 1;
        }
        // range is passed as the time span and limit as the number of scores around the player.
        PendingResult<LoadScoresResult> lp = Games.Leaderboards
                .loadPlayerCenteredScores(mContext.mHelper.getApiClient(),
                        leaderboardid, range, type, limit);
        lp.setResultCallback(mLeaderboardScoreListener);

    }

    public static void getPlayerScore(String leaderboardid) {
        // Asks for at most two all-time public scores centred on the player (span 2, collection
        // 0). mLocalPlayerScoreListener then picks the player's own entry out of them.
        PendingResult<LoadScoresResult> lp = Games.Leaderboards
                .loadPlayerCenteredScores(mContext.mHelper.getApiClient(),
                        leaderboardid, 2, 0, 2);
        lp.setResultCallback(mLocalPlayerScoreListener);
    }

    public static boolean isUserSignedIn() {
        return mContext.isSignedIn();
    }

    public static void loadAchievementMetaData() {
        // false lets cached data be used instead of forcing a network reload. The results land in
        // mAchievementsData.
        PendingResult<LoadAchievementsResult> lp = Games.Achievements.load(
                mContext.mHelper.getApiClient(), false);
        lp.setResultCallback(mAchievementsData);
    }

    /**
     * Calls are serialized on the class. At 100 percent or more the achievement is unlocked
     * straight away. Below that, the achievement must be in the last loaded list, and an ID not
     * found there is dropped with no callback. Any exception is printed and reported as a failure
     * with 0.
     */
    public static synchronized void reportAchievement(String id,
            double completionPercent) {
        debug(TAG, "reportAchievement " + id + " " + completionPercent);
        try {
            // The float literal widens to exactly 100.0, so this is a plain test for 100 or more.
            if (completionPercent >= 100.0f) {
                Games.Achievements.unlockImmediate(
                        mContext.mHelper.getApiClient(), id).setResultCallback(
                        mAchievementUpdateListener);
            } else {
            	for(Achievement a : GPGServices.mAchievements)
            	{
            		
            		if(a.getAchievementId().equals(id))
            		{
            			// Below 100, only incremental achievements, the ones with step counts, can be
            			// advanced. Others are left untouched.
            			if(a.getType() != Achievement.TYPE_INCREMENTAL)
            			{
            				return;
            			}
            			
            			// This percent comes from the loaded copy, which is not updated by steps
            			// sent since the last load. It only feeds the log lines.
            			double current = (double)a.getCurrentSteps()/a.getTotalSteps()*100.0d;
            			debug(TAG, "currentPercent "+current);
            			// The requested percent becomes a step count: with 10 total steps, a request
            			// for 55% gives 5.5 steps, sent as 5. The server keeps the higher of that and
            			// the player's count, so a repeated or lower request adds no steps.
            			double percentDelta = completionPercent - current;
            			double localSteps = completionPercent/100.0d*a.getTotalSteps();
            			
            			debug(TAG, "difference "+percentDelta +" "+ localSteps);
            			// The cast truncates, so a request under one step past the loaded count sends
            			// nothing.
            			if((int)localSteps > a.getCurrentSteps())
            			{
                			debug(TAG, "report Achievement "+a.getName()+" steps "+(int)localSteps);
                            Games.Achievements.setStepsImmediate(mContext.mHelper.getApiClient(), id, (int)localSteps).setResultCallback(mAchievementUpdateListener);
            			}
            			return;
            		}
            	}
             
            }
        } catch (Exception e) {
        	e.printStackTrace();
            GPGServices.submittedAchievementFailed(id, 0);
        }

    }

    /**
     * Delegates to the activity, which does nothing unless a player is signed in.
     */
    public static void resetAllAchievements() {
        mContext.resetAchievements();
    }

    public static void showAchievementDashboard() {
        // Request code 9002 is one that onActivityResult passes over without action.
        mContext.startActivityForResult(
                Games.Achievements.getAchievementsIntent(mContext.mHelper
                        .getApiClient()), 9002);
    }

    public static void showLeaderboardDashboard() {
        // Uses the same request code as the achievement screen.
        mContext.startActivityForResult(
                Games.Leaderboards.getAllLeaderboardsIntent(mContext.mHelper
                        .getApiClient()), 9002);
    }

    public static void showSavedGamesUI() {
        debug(TAG,"showSavedGamesUI");
        int maxNumberOfSavedGamesToShow = 1;
        // The picker allows adding and deleting saves and lists at most one snapshot. Its result
        // returns under request code 0, which onActivityResult ignores.
        Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(mContext.mHelper.getApiClient(), "See My Saves", true, true, maxNumberOfSavedGamesToShow);
        mContext.startActivityForResult(savedGamesIntent, 0);
    }

    public static void submitScore(String leaderboardId, long score) {
        // Sends the score at once and reports the outcome to GPGServices. The leaderboard ID comes
        // from the reply's score data, not from the argument.
        PendingResult<SubmitScoreResult> result = Games.Leaderboards
                .submitScoreImmediate(mContext.mHelper.getApiClient(),
                        leaderboardId, score);
        result.setResultCallback(new ResultCallback<SubmitScoreResult>() {
            @Override
            public void onResult(SubmitScoreResult scoreResult) {
                if (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                    debug(TAG, "onScoreSubmitted OK");
                    GPGServices.submittedScore(true, scoreResult.getScoreData()
                            .getLeaderboardId());
                } else {
                    debug(TAG,
                            "onScoreSubmitted failed "
                                    + scoreResult.getStatus().getStatusCode() + " "
                                    + scoreResult.toString());
                    GPGServices.submittedScore(false, scoreResult.getScoreData()
                            .getLeaderboardId());
                }

            }
        });
    }


    /**
     * Results are routed by request code in a fixed order. The purchase code is tested first, so
     * it would win over 9001, 9002 or 0 if they coincided. Every code not matched falls through to
     * SocialFacebook.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        debug(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if(requestCode == InAppPurchase.RC_REQUEST)
        {
        	InAppPurchase.onActivityResult(requestCode, resultCode, data);
        }
        else if(requestCode == 9001 || requestCode == 9002)
        {
        	// Play Games results need no handling here
        }
        else if(requestCode == AdProviderPlayHaven.MORE_APPS_REQUEST_CODE)
        {
        	AdProviderPlayHaven.onActivityResult(requestCode, resultCode, data);
        }
        else if(requestCode == 0)
        {
        	// snapshot selection result is ignored
        }
        else
        {
        	// remaining results go to Facebook
        	SocialFacebook.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        debug(TAG, "onCreate");
        // super runs first, and Cocos2dHelper.init runs before its mEnableDebug flag is read for
        // the game helper's logging.
        super.onCreate(savedInstanceState);
        d.a(this);
        Cocos2dHelper.init(getContext());
        mHelper.enableDebugLog(Cocos2dHelper.mEnableDebug);
        // mContext is assigned last, so static entry points reached during the steps above would
        // still see the previous value.
        mContext = this;
    }
    
    @Override
    public e onCreateView() {
        e glView = new e(this);
        glView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glView;
    }
    
    
    
    @Override
    protected void onDestroy() {
        debug(TAG, "onDestroy");
        // Destroying the activity ends the whole process, so native state and every static field
        // here go with it.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        debug(TAG, "onPause");
        super.onPause();
        // Two ad providers are told of pauses, while four are told of resumes below.
        AdProviderAdColony.onPause();
        AdProviderAdTapjoy.onPause();

    }


    @Override
    public void onResume() {
        debug(TAG, "onResume");
        super.onResume();
        AdProviderPlayHaven.onResume();
        AdProviderAdColony.onResume();
        AdProviderAdTapjoy.onResume();
        AdProviderAppLovin.onResume();

    }
    

    @Override
    public void onSignInFailed() {
        debug(TAG, "onSignInFailed");
        // The game helper calls this, and the failure is passed straight on to GPGServices.
        GPGServices.onSignInFailed();
    }

    @Override
    public void onSignInSucceeded() {
        debug(TAG, "onSignInSucceeded");
        // The current player is stored and the save name set before GPGServices is told, so code
        // reacting to the sign-in already sees both. mLocalPlayerScoreListener matches scores
        // against this player.
        GPGServices.mCurrentPlayer = Games.Players.getCurrentPlayer(mHelper
                .getApiClient());
        // set the save slot to the user's playerID
        GPSavedGame.setSaveFileName(GPGServices.mCurrentPlayer
                .getPlayerId());
        GPGServices.onSignInSucceeded();

    }

    @Override
    protected void onStart() {
        debug(TAG, "onStart");
        super.onStart();
        GPGServices.onStart();
    }

    @Override
    protected void onStop() {
        debug(TAG, "onStop");
        super.onStop();
        // The analytics session is ended each time the activity stops.
        Analytics.stopSession();
        GPGServices.onStop();
    }

    public void resetAchievements() {
        // Runs only for a signed-in player, starting a background task with the current account
        // name and the games OAuth scope.
        if (isUserSignedIn()) {
            new ResetterTask(this, Games.getCurrentAccountName(mHelper.getApiClient()),
                    "oauth2:https://www.googleapis.com/auth/games").execute();
        }
    }

    /**
     * Calls the games management reset endpoint once with a fresh token. It runs off the main
     * thread because GoogleAuthUtil.getToken blocks. The outcome is only logged, and nothing
     * reports back to the game.
     */
    class ResetterTask extends AsyncTask<Void, Void, Void> {
        public  ResetterTask(Context context, String accname, String scope) 
        {
        	// This field shadows the activity's static mContext, so inside the task the name
        	// refers to the context passed in.
        	mContext = context;
        	mAccountName = accname;
        	mScope = scope;
		}
        
        public Context mContext;
        public String mAccountName;
        public String mScope;

		@Override
		protected Void doInBackground(Void... params) {

            try {

                // Throws if no token can be issued for the account, for example when user consent
                // is still needed. The catch below logs it.
                String token = GoogleAuthUtil
                        .getToken(mContext,
                        		mAccountName,
                        		mScope);


                HttpClient client = new DefaultHttpClient();

                HttpPost post = new HttpPost(
                        "https://www.googleapis.com/games/v1management/achievements/reset?access_token="
                                + token);

                // The response is not inspected, so any HTTP status counts as done; only
                // exceptions reach the failure log.
                client.execute(post);

               Log.w(TAG, "Reset achievements done.");

            } catch (Exception e) {
                Log.e(TAG, "Failed to reset: "+e.getMessage(), e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // not used
        }
    }

}
