/*
 * Connects a game's native layer to the Facebook Android SDK. Static methods open or restore a
 * session, sign in and out, show feed and invite dialogs, upload a photo, read and submit scores,
 * and check a page like, and each reports its outcome through a native callback. The methods share
 * static state: the context, the authenticated flag, the current user, the progress dialog and the
 * open feed dialog. startSession must run first, because it sets mContext, which every other
 * method casts to Activity, and it creates the progress dialog. Most SDK work is posted to the UI
 * thread with runOnUiThread.
 */
package com.fentebex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.fentebex.maddragon.MadDragon;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

public class SocialFacebook {

	/**
	 * Set by startSession from MadDragon.getContext(). Every method casts it to Activity, so that
	 * context must be an Activity.
	 */
	static Context mContext = null; 
    private static final String TAG = "Facebook";

    /**
     * Becomes true only when handleStateChanged sees SessionState.OPENED. It becomes false on
     * CLOSED_LOGIN_FAILED or in signOut, and every other state leaves it as it is. makeMeRequest,
     * signOut, retrieveLeaderboard and submitScore do nothing while it is false.
     */
    private static boolean isUserAuthenticated = false; 

    // native methods that get invoked from Java 
    private static native void loginSuccess(); 
    /**
     * These natives are implemented on the game side; Java calls them to hand results back, often
     * from SDK callback threads.
     */
    private static native void loginFailed(); 
    private static native void userSignedOut(); 
    public static native void retrievedLeaderboard(boolean result); 
    static native void inviteFriendsCallback(boolean result); 
    public static native void addLeaderboardEntry(int rank, String playerName, String playerId, long score); 
    static native void submittedScoreCallback(boolean result); 
    
    /**
     * For each completed feed dialog, exactly one of these three is called, chosen in
     * showDialogWithoutNotificationBar's listener.
     */
    static native void publishPostSuccess();
    static native void publishPostCancelled();
    static native void publishPostFailed();

    /**
     * Reported by uploadPhoto, either from its request callback or at once when the file cannot be
     * opened.
     */
    static native void uploadPictureSuccess();
    static native void uploadPictureFailed();
    
    //has like  
    static native void userHasLiked(); 
    static native void userHasNotLiked(); 
    	
    /**
     * Built once, on the UI thread, by startSession. It is never recreated, and showProgressDialog
     * and hideProgressDialog reuse it.
     */
    static ProgressDialog mProgressDlg = null;
    /**
     * Filled by the callback of makeMeRequest after a session opens. Until then the player getters
     * return empty strings.
     */
    static GraphUser mUser = null; 
    
    
    private static boolean isUserAuthenticated()
    {
    	return isUserAuthenticated; 
    }
    
    
    /**
     * Returns "" rather than null when no user has been fetched yet, so native callers always get
     * a string.
     */
    public static String getPlayerName()
    {
    	String name = ""; 
    	
    	if(mUser != null)
    	{
    		name = mUser.getName(); 
    	}
    	
    	return name;
    }
    
    public static String getPlayerId()
    {
    	String id = ""; 
    	
    	if(mUser != null)
    	{
    		id = mUser.getId(); 
    	}
    	
    	return id; 
    }
    
    /**
     * Tries the token cache first. If a cached session exists, its current state goes straight to
     * handleStateChanged, so an already-open session reports loginSuccess without any UI. Only
     * when there is no cached session does it try to open one without login UI and publish the app
     * install.
     */
    public static void startSession()
    {
    	Cocos2dHelper.debug(TAG, "startSession"); 
    	
    	mContext = MadDragon.getContext();
    	
    	// Restore a cached session, if any
        Session session = Session.openActiveSessionFromCache(mContext);
        if (session != null)
        {
            handleStateChanged(session, session.getState(), null); 
        }
        
        // ProgressDialog must be built on the UI thread, so creation is posted there, and the null
        // check keeps repeated calls from building a second dialog.
        if (mProgressDlg == null) 
        {
        	((Activity)mContext).runOnUiThread(new Runnable() {
                public void run() {
                	mProgressDlg = new ProgressDialog(mContext);
            	    mProgressDlg.setCancelable(false);
            	    mProgressDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            	    mProgressDlg.setMessage("Please wait ...");
                }
            });
	    }
	    
        
        if(session == null)
        {
        	// allowLoginUI is false here, so this only opens a session if a usable token exists
        	// and never shows a login screen; the interactive path is signIn.
        	Session.openActiveSession((Activity)mContext, false, new StatusCallback() {
                
                @Override
                public void call(Session curSession, SessionState currentState, Exception err) 
                {
                	handleStateChanged(curSession, currentState, err); 
                }
            });

        	// The app id comes from the string resource facebook_app_id and is passed to
        	// publishInstallAsync, which reports this install for that app.
        	String appId = Cocos2dHelper.getContext().getResources().getString(R.string.facebook_app_id); 
        	Cocos2dHelper.debug(TAG, "Facebook AppId " + appId); 
        	
        	Settings.publishInstallAsync(mContext, appId); 
        }
    }
    
    
    /**
     * Only two states cause action. OPENED marks the user authenticated, notifies native code,
     * then fetches the user. CLOSED_LOGIN_FAILED clears the flag and reports failure. Any other
     * state, such as OPENING or CLOSED, is only logged.
     */
    static void handleStateChanged(Session curSession, SessionState currentState, Exception err)
    {
    	Cocos2dHelper.debug(TAG, "handleStateChanged " + currentState); 
        // state changed
        if (currentState == SessionState.OPENED) 
        {
        	isUserAuthenticated = true; 
        	
        	// invoke loginSuccess in native code 
            loginSuccess();
            
        	// Must follow the flag assignment, because makeMeRequest returns without doing
        	// anything while isUserAuthenticated is false.
        	makeMeRequest(Session.getActiveSession());
        	
        } 
        else if (currentState == SessionState.CLOSED_LOGIN_FAILED) 
        {
        	isUserAuthenticated = false; 
        	
        	// invoke loginFailed 
        	loginFailed(); 
        }
    }
    
    /**
     * Opens the active session with login UI allowed. The result reaches handleStateChanged
     * through the callback once the login activity returns and its result has been passed through
     * onActivityResult.
     */
    public static void signIn()
    {
    	Cocos2dHelper.debug(TAG, "signIn ");
    	Session.openActiveSession((Activity)mContext, true, new StatusCallback() {
            
            @Override
            public void call(Session curSession, SessionState currentState, Exception err) 
            {
            	handleStateChanged(curSession, currentState, err); 
            }
        });
    	
    }
    
    /**
     * Acts only when authenticated. closeAndClearTokenInformation also removes the cached token,
     * so a later startSession will not restore this session from cache.
     */
    public static void signOut()
    {
    	if(isUserAuthenticated)
    	{
	    	Session.getActiveSession().closeAndClearTokenInformation();
	        
	    	isUserAuthenticated = false; 
	        userSignedOut(); 
    	}
    }
    
   
    /**
     * Posted to the UI thread and run asynchronously. On completion the user is stored only if the
     * request's session is still the active one, so a reply arriving after a sign-out or a new
     * session is dropped.
     */
    private static void makeMeRequest(final Session session) {
    	
    	if(isUserAuthenticated)
    	{
	        // Make an API call to get user data and define a 
	        // new callback to handle the response.
	    	((Activity)mContext).runOnUiThread(new Runnable() 
	    	{
	            public void run() {
	            	Request request = Request.newMeRequest(session,
	                        new Request.GraphUserCallback() {
		            
		    					@Override
		    					public void onCompleted(GraphUser user, Response response) {
		    						// Only keep the user if the session is still the active one
		    						if (session == Session.getActiveSession()) {
		    							if (user != null) 
		    							{
		    								// set user 
		    								mUser = user; 
		    								Cocos2dHelper.debug(TAG, "makeMeRequest  " + mUser); 
		    								
		    							}
		    						}
		    						
		    						response.getError();
		    					}

		    				});
		    		request.executeAsync();
	            }
	    	});
    	}
    }
    
    
    /**
     * Dismissal is posted to the UI thread because the dialog was created there and may be hidden
     * from SDK callback threads.
     */
    public static void hideProgressDialog() 
    {
    	((Activity)mContext).runOnUiThread(new Runnable() {
            public void run() {
            	mProgressDlg.dismiss();
            }
        });
	}

    
	public static void showProgressDialog() 
    {
		((Activity)mContext).runOnUiThread(new Runnable() {
            public void run() {
            	mProgressDlg.setMessage("Please wait ...");
                mProgressDlg.show();
            }
        });
    }
	
	
	/**
	 * These hold the currently open feed dialog and the action and parameters it was built with,
	 * and the dialog's completion listener resets all three to null.
	 */
	static WebDialog dialog = null;
    static String dialogAction = null;
    static Bundle dialogParams = null;
    /**
     * Builds a WebDialog for the given action on the active session and sets the window to
     * fullscreen so the status bar is hidden. It dismisses the progress dialog before showing. It
     * touches views, so callers invoke it from the UI thread, as publishToWall does.
     */
    static void showDialogWithoutNotificationBar(String action, Bundle paramsArg) 
    {
        /*
         * Instantiate and show the dialog for the action and parameters
         * provided.
         */
    	dialog = (new WebDialog.Builder(mContext, Session.getActiveSession(), action, paramsArg))
                .setOnCompleteListener(new OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        if (error == null) {
                            // A post id means the story was posted
                            final String postId = values.getString("post_id");
                            // With no error, the presence of post_id separates a published story
                            // from the user pressing Cancel inside the dialog.
                            if (postId != null) 
                            {
                                Cocos2dHelper.debug(TAG, "success"); 
                                publishPostSuccess(); 
                            } 
                            else {
                                // User clicked the Cancel button
                            	publishPostCancelled(); 
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            // User clicked the "x" button
                        	publishPostCancelled(); 
                        } else {
                        	Cocos2dHelper.debug(TAG, "Error"); 
                            // Generic, ex: network error
                        	publishPostFailed(); 
                        }
                        
                        dialog = null;
                        dialogAction = null;
                        dialogParams = null;
                    }

                }).build();
        
        // FLAG_FULLSCREEN is passed as both the flags and the mask, so only that one window flag
        // is changed.
        dialog.getWindow().setFlags( 
        		              WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		              WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        dialogAction = action;
        dialogParams = paramsArg;
        
        hideProgressDialog();
        dialog.show();
    }
    
    /**
     * The host activity must forward its onActivityResult here so that the active session can
     * finish a login started by signIn. If there is no active session the call throws, and the
     * exception is only printed.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	try
    	{
    		Session.getActiveSession().onActivityResult((Activity)mContext, requestCode, 
		            resultCode, data);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace(); 
    	}
    }
    
    
    /**
     * Shows the progress dialog, then on the UI thread builds feed parameters: name from message,
     * link from url, a fixed caption and a fixed icon picture. It then opens the feed dialog,
     * whose listener reports publishPostSuccess, publishPostCancelled or publishPostFailed.
     */
    private static void publishToWall(final String message, final String url)
    {
    	showProgressDialog();
    	((Activity)mContext).runOnUiThread(new Runnable() 
    	{
            public void run() {
            	String action = "feed";

            	Bundle params = new Bundle();
            	
            	params.putString("name", message);
            	params.putString("caption", "Mad Dragon");
            	params.putString("link", url);
            	String appIconUrl = "https://studio.example/home-1/256.png";
            	params.putString("picture", appIconUrl);
        	
            	showDialogWithoutNotificationBar(action, params); 
            }
    	});
    }
    
    /**
     * Sends the file at path as the picture in a POST to me/photos, with playerName and message
     * joined by a space, so "Ann" and "scored 120" give "Ann scored 120". executeAndWait runs the
     * request on the calling thread, and the callback runs before this method returns.
     */
    public static void uploadPhoto(String path, String playerName, String message)
    {
    	Cocos2dHelper.debug(TAG, "path " + path);
    	showProgressDialog();
    	
    	// If the file cannot be opened, the upload fails at once and no request is sent.
    	ParcelFileDescriptor pfd = null;
    	try 
    	{
    		// The file is opened read-only as a ParcelFileDescriptor so the SDK can stream it as
    		// the multipart "picture" parameter.
    		pfd = ParcelFileDescriptor.open(new File(path),
                    ParcelFileDescriptor.MODE_READ_ONLY);
		} 
    	catch (FileNotFoundException e) 
		{
		    e.printStackTrace();
		    hideProgressDialog();
		    uploadPictureFailed();
		    return;
		}
    	
    	
    	Bundle params = new Bundle();
    	
    	
    	String fullMessage = playerName + " " + message;
    	
    	params.putString("message", fullMessage); 
    	    
    	params.putString("caption", "Android Market Now"); 
    	params.putParcelable("picture", pfd);


    	Request request = new Request(Session.getActiveSession(), "me/photos",
    	        params, HttpMethod.POST, new Request.Callback() {
    	            public void onCompleted(Response response) 
    	            {
    	            	hideProgressDialog();
    	            
    	            	 try 
    	                 {
    		                 GraphObject gObj = response.getGraphObject();
			            	 // Get the error, if any.
				             FacebookRequestError error =response.getError();
				            
							// Success is recognised by a post_id in the reply, or failing that by
							// an id. When there is no graph object at all, an error leads to
							// uploadPictureFailed. Any exception while reading the reply also
							// reports failure.
							if (gObj != null) 
    	                    {
								
								Object obj = gObj.getProperty("post_id"); 
								if(obj != null)
								{
									Cocos2dHelper.debug(TAG, "OK");
									uploadPictureSuccess(); 
								}
								else
								{
							
									obj = gObj.getProperty("id"); 
									if(obj != null)
									{
										Cocos2dHelper.debug(TAG, "OK");
										uploadPictureSuccess(); 
									}
									else if (error != null)
									{
										Cocos2dHelper.debug(TAG, "Error");
									}
								}
    	                    }
						    else if (error != null)
						    {
						    	Cocos2dHelper.debug(TAG, "Error");
						    	uploadPictureFailed(); 
						    }	
    	                 }
    	                 catch(Exception ex)
    	                 {
    	                	 Cocos2dHelper.debug(TAG, "Exception  " + ex.toString());
    	                	 
    	                	 uploadPictureFailed(); 
    	                 }
    	            }
    	        });
    	
    	    	
    	request.executeAndWait();
    	
    }
    
    /**
     * Reads the app's score list with GET {appId}/scores, capped at limit entries. It runs only
     * when authenticated and does the work on the UI thread. Each returned entry is sent to
     * addLeaderboardEntry, followed by retrievedLeaderboard(true), and any request or parsing
     * error reports false instead.
     */
    public static void retrieveLeaderboard(final int limit)
    {
    	//set limit
    	//get scores 
    	
    	
		if(isUserAuthenticated)
		{
			((Activity)mContext).runOnUiThread(new Runnable() 
	    	{
	            public void run() {

	            	Bundle params = new Bundle();
	            	
	            	// Graph parameters are strings, so a limit of 10 is sent as "10".
	            	params.putString("limit", "" + limit);
	            	
	            	
			    	Request req = new Request(
									            Session.getActiveSession(),
									            Session.getActiveSession().getApplicationId() + "/scores",
									            params,
									            HttpMethod.GET,
									            new Request.Callback() {
											
											@Override
											public void onCompleted(Response response) 
											{
												FacebookRequestError error =response.getError();
									            if (error != null) 
									            {
									            	Cocos2dHelper.debug(TAG, "Error " + error); 
									            	retrievedLeaderboard(false); 
									                 
									            }
									            else
									            {
										            Cocos2dHelper.debug(TAG, "OK " + response); 
											        try
											        {
											        	GraphObject imp = response.getGraphObject();
											        	
											        	if(imp != null)
											        	{
												        	JSONObject iObj = imp.getInnerJSONObject();
												        	
												        	try 
									            			{
														        // Entries are expected under "data", each holding a
														        // score and a user object with an id and a name.
														        JSONArray dataArray = iObj.getJSONArray("data");
												
														        for(int i = 0; i < dataArray.length(); i++)
														        {
														        	JSONObject obj = (JSONObject)dataArray.get(i); 
														        	
														        	
														        	// Parsing the score's string form accepts a JSON
														        	// number or a numeric string. A non-numeric value
														        	// throws NumberFormatException, which is not a
														        	// JSONException, so the outer catch reports false.
														        	long score = Long.parseLong(obj.get("score").toString()); 
														        	Log.d(TAG, "score = " + score);
														        	
														        	JSONObject userObj = (JSONObject)obj.get("user");
														        
														        	String playerId = userObj.get("id").toString(); 
														        	Log.d(TAG, "id = " + playerId);
														        	
														        	String playerName = userObj.get("name").toString();
														        	
														        	Log.d(TAG, "name = " + playerName);
														        	
														        	// Rank is the 1-based array position, so the reply
														        	// order decides the ranking: three entries get ranks
														        	// 1, 2 and 3.
														        	addLeaderboardEntry(i + 1, playerName, playerId, score); 
														        	
														        }
														        
														        retrievedLeaderboard(true); 
													        }
									            			catch (JSONException e) 
													        {
									            				e.printStackTrace();
									            				retrievedLeaderboard(false); 
													        }
											        	}
											        }
											        catch(Exception ex) 
											        {
											        	Cocos2dHelper.debug(TAG, "Exception  " + ex.toString());
											        	retrievedLeaderboard(false); 
											        }
										        	
									            }
									            
									          }
											
									        }); 
			    	
				    // A batch of one request, run asynchronously; the callback reports when the
				    // reply arrives.
				    Request.executeBatchAsync(req);
	            }
			});
		}
    }
    
    
    /**
     * Opens the friend requests dialog on the UI thread, with a title and message that are each
     * left out when empty. inviteFriendsCallback(true) is sent only when the dialog returns a
     * request id; an error, a cancel or a missing id all report false.
     */
    public static void inviteFriends(final String title, final String message)
    {
    	showProgressDialog();
    	((Activity)mContext).runOnUiThread(new Runnable() {
            public void run() {
            	Bundle params = new Bundle();
                if (title.length() > 0) {
                    params.putString("title", title);
                }
                if (message.length() > 0) {
                    params.putString("message", message);
                }

                WebDialog dialog = (new WebDialog.RequestsDialogBuilder(mContext, Session.getActiveSession(), params))
                    .setOnCompleteListener(new OnCompleteListener() {

                        @Override
                        public void onComplete(Bundle values, FacebookException error) {
                            // A cancel and any other error are treated the same way, both
                            // reporting false.
                            if (error != null) {
                                if (error instanceof FacebookOperationCanceledException) {
                                	inviteFriendsCallback(false); 
                                } else {
                                	inviteFriendsCallback(false); 
                                }
                            } else {
                                final String requestId = values.getString("request");
                                if (requestId != null) {
                                	inviteFriendsCallback(true); 
                                } else {
                                	inviteFriendsCallback(false); 
                                }
                            }
                        }

                    })
                    .build();
                
                dialog.getWindow().setFlags( 
        		              WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		              WindowManager.LayoutParams.FLAG_FULLSCREEN);
                
                hideProgressDialog();
                dialog.show();
            }
    	});
    }
    
    
    /**
     * Posts the score to me/scores as a string, for example 1500 as "1500", only when
     * authenticated. Success requires both no error and a non-null graph object; anything else,
     * including an exception while reading the reply, reports false.
     */
    public static void submitScore(final long score)
    {
    	if(isUserAuthenticated)
		{
			Cocos2dHelper.debug(TAG, "submitScore" + score); 
			((Activity)mContext).runOnUiThread(new Runnable() 
	    	{
	            public void run() {
	            	Bundle params = new Bundle();
	            	
	            	params.putString("score", "" + score);
	            	
			    	Request req = new Request(
							            Session.getActiveSession(),
							            "me/scores",
							            params,
							            HttpMethod.POST,
							            new Request.Callback() {
									
									@Override
									public void onCompleted(Response response) 
									{
										FacebookRequestError error =response.getError();
							            if (error != null) 
							            {
							            	Cocos2dHelper.debug(TAG, "Error " + error); 
							            	
							            	submittedScoreCallback(false);
							            }
							            else
							            {
								            Cocos2dHelper.debug(TAG, "OK " + response); 
								            try
								            {
									        	GraphObject imp = response.getGraphObject();
									        	if(imp != null)
									        	{
									        		submittedScoreCallback(true);
									        	}
									        	else
									        	{
									        		submittedScoreCallback(false);
									        	}
								            }
								            catch(Exception ex)
								            {
								            	Cocos2dHelper.debug(TAG, "Exception  " + ex.toString());
								            	
								            	submittedScoreCallback(false);
								            }
							            	
							            }
								            
							        }
									
									}); 
			    	
							        // A batch of one request, run asynchronously;
							        // submittedScoreCallback is called from its callback.
							        Request.executeBatchAsync(req);
	            }
			});
		}
    }
    
   
    
    /**
     * Runs an FQL query on page_fan that asks whether the current user is a fan of pageId. The id
     * is placed in the query text, so "12345" gives "SELECT page_id FROM page_fan WHERE uid=me()
     * AND page_id=12345". The request is sent with executeAndWait, so the result is reported
     * before this method returns.
     */
    public static void checkForLike(final String pageId)
    {
    	showProgressDialog(); 
    	
		String objects = "SELECT page_id FROM page_fan WHERE uid=me() AND page_id=" + pageId;
    	
		Bundle params = new Bundle();
		params.putString("q", objects);
		
		Request req = new Request(Session.getActiveSession(), "/fql", params, HttpMethod.GET, new Request.Callback() 
    	{
    	    @Override
            public void onCompleted(Response response) 
    	    {
    	        
    	    	hideProgressDialog();
    	        GraphObject gObj = response.getGraphObject();
    	        FacebookRequestError error = response.getError();
    	        if(gObj != null)
    	        {
    	        	
    	        		try
    	            	{
    	            		// The query rows come back as a JSONArray under "data", each row an
    	            		// object with page_id.
    	            		JSONArray jObj =  (JSONArray)gObj.getProperty("data");
    		    	        Cocos2dHelper.debug(TAG, "Array size " + jObj.length()); 
    		    	        
    	            		for(int i = 0; i < jObj.length(); i++)
    	            		{
    	            			JSONObject obj = jObj.getJSONObject(i);
    	            			String id = obj.getString("page_id");
    	            			
    	            			// Compares strings, so the returned page_id must match pageId
    	            			// character for character. The first match reports userHasLiked
    	            			// and returns; an empty or non-matching list falls through to
    	            			// userHasNotLiked.
    	            			if(id.equals(pageId))
    	            			{
    	            				Cocos2dHelper.debug(TAG, "OK"); 
    	            				
    	            				userHasLiked(); 
    	            				return; 
    	            			}
    	            		}
    	            		
    	            		userHasNotLiked(); 
    	            	}
    	            	catch (JSONException e) 
    					{
    	            		e.printStackTrace();
    	            		Cocos2dHelper.debug(TAG, "Error"); 
    					}
    	        }
    	        else if (error != null) 
    	        {
    	        	Cocos2dHelper.debug(TAG, "Error " + error); 
    	        }
    	        
    	    } 

    	});
    	
    	
    	// Runs on the calling thread and blocks until the callback above has finished.
    	req.executeAndWait();
    	
    }
    
}
