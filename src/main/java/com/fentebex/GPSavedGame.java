/*
 * Keeps one game's save text in a Google Play Games snapshot and reports load results to native
 * code through loadedGameData. All state is static and shared by the save and load paths: the slot
 * name, the open snapshot, the text in mData and two flags. init must run first, since every path
 * takes the API client from mHelper, and setSaveFileName picks the slot. A save goes from
 * saveGameData through opening or creating the slot to saveSnapshot, which writes mData and hands
 * off to commitSnapshot. A load lists the saved games, picks the one named like the slot, opens it
 * and reads its text into mData, where getSaveData returns it. Results arrive in library
 * callbacks, so each step starts the next one from its callback.
 */
package com.fentebex;

import android.os.AsyncTask;

import com.fentebex.basegameutils.GameHelper;
import com.fentebex.maddragon.MadDragon;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.snapshot.Snapshots.CommitSnapshotResult;
import com.google.android.gms.games.snapshot.Snapshots.LoadSnapshotsResult;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;

import java.io.IOException;
import java.util.Calendar;

public class GPSavedGame {
    private static final String TAG = "GPSavedGame";
    private static final int RC_LIST_SAVED_GAMES = 9002;

    //new game save
    private static final int RC_SELECT_SNAPSHOT = 9003;
    private static final int RC_SAVE_SNAPSHOT = 9004;
    private static final int RC_LOAD_SNAPSHOT = 9005;

    /**
     * Native callback with the load outcome: the paths below pass 0 after non-empty text was read
     * into mData, and 1 otherwise.
     */
    static native void loadedGameData(int result);
    private static native void SavedGameData(boolean result);

    // Local convenience pointers

    private static MadDragon mContext = null;
    /**
     * Set by init, and every Play Games call takes its API client from here, so a save or load
     * path must not run before init.
     */
    static GameHelper mHelper = null;

    /**
     * Slot name. setSaveFileName keeps the "md_" prefix, and the load path matches it against each
     * saved game's unique name.
     */
    static String mCurrentSaveName = "md_";
    /**
     * The snapshot last opened by a save or load. commitAndClose in commitSnapshot closes its
     * contents, so later saves reopen it through saveSnapshot.
     */
    static Snapshot mSnapshot = null;
    /**
     * Holds the text to write on a save and the text read on a load. A load clears it first, so a
     * failed load leaves it null.
     */
    static String mData = null;
    /**
     * Set when a save starts. It is cleared in the commit callback or when opening the slot fails,
     * so saves in between are dropped.
     */
    static boolean mSaveInProgress = false;
    /**
     * When true and mSnapshot is set, a save reuses mSnapshot instead of creating a slot. A load
     * sets it before its open finishes, and a failed open leaves mSnapshot null.
     */
    static boolean mHaveSaveFileInCloud = false;

    /**
     * Resets all shared state, including the slot name, so the next player's save or load should
     * follow a call to setSaveFileName. Clearing mSaveInProgress lets a new save start even while
     * a callback from the old one is pending.
     */
    public static void playerSignedOut() {
    	mData = null;
    	mSaveInProgress = false;
    	mSnapshot = null;
    	mCurrentSaveName="";
    	mHaveSaveFileInCloud = false;
    }

    public static void saveGameData(String data) {
    	Cocos2dHelper.debug(TAG, "saveGameData mSaveInProgress " + mSaveInProgress);

    	// A save requested while another is pending is dropped, and its text is not kept, because
    	// the return comes before mData is set.
    	if (mSaveInProgress) return;
    	mSaveInProgress = true;
    	// mData is what saveSnapshot writes, so it must be set before the slot is opened.
    	mData = data;
		Cocos2dHelper.debug(TAG, "saveGameData " + data);
    	// Without a known cloud file, or with its snapshot not (yet) opened, open-or-create the slot
    	// first; saveSnapshot then runs from that callback.
    	if (!mHaveSaveFileInCloud || mSnapshot == null) {
    		createNewSnapShot();
    	} else {
    		saveSnapshot(mSnapshot.getMetadata());
    	}
    }

    public static void setSaveFileName(String name) {
		// For example, setSaveFileName("abc") gives the slot name "md_abc".
		mCurrentSaveName = "md_" + name;
    }

    public static void loadSaveGame() {
    	loadFromSnapshot2(null);
    }

    public static void createNewSnapShot() {
    	Cocos2dHelper.debug(TAG, "createNewSnapShot");
    	// The true flag creates the slot when no snapshot of that name exists yet.
    	PendingResult<OpenSnapshotResult> result = Games.Snapshots.open(mHelper.getApiClient(), mCurrentSaveName, true);

		result.setResultCallback(new ResultCallback<OpenSnapshotResult>() {
			@Override
			public void onResult(OpenSnapshotResult res) {
				Status status = res.getStatus();
				int statusCode = status.getStatusCode();

				switch (statusCode) {
				case GamesStatusCodes.STATUS_OK:
					// The opened snapshot becomes mSnapshot before saveSnapshot runs, since
					// saveSnapshot writes to mSnapshot rather than to the metadata it is given.
					mSnapshot = res.getSnapshot();
					Cocos2dHelper.debug(TAG, "saveSnapshot created new snapshot");
					SnapshotMetadata metaData = mSnapshot.getMetadata();
					saveSnapshot(metaData);
					break;
				case GamesStatusCodes.STATUS_SNAPSHOT_CREATION_FAILED:
				// Any failure clears mSaveInProgress so the next saveGameData call can try again.
				default:
					Cocos2dHelper.debug(TAG, "saveSnapshot open failed " + statusCode);
					mSaveInProgress = false;
					break;
				}
			}
		});
    }

    /**
     * Returns the text from the last load or from the last accepted save, and null after a failed
     * load or a sign-out.
     */
    public static String getSaveData() {
    	Cocos2dHelper.debug(TAG, "getSaveData " + mData);
    	return mData;
    }

    public static void init() {
    	mContext = MadDragon.mContext;
    	mHelper = mContext.getGameHelper();
    	Cocos2dHelper.debug(TAG, "init");
    }

    static private void loadFromSnapshot2(SnapshotMetadata metaData) {
    	Cocos2dHelper.debug(TAG, "loadFromSnapshot2");
		// Lists the player's saved games. The matching one is opened by loadFromSnapshot3 from
		// this callback.
		PendingResult<LoadSnapshotsResult> result = Games.Snapshots.load(mHelper.getApiClient(), false);

		ResultCallback<LoadSnapshotsResult> loadCallback =  new ResultCallback<LoadSnapshotsResult>() {
			@Override
			public void onResult(LoadSnapshotsResult metaResults) {
				SnapshotMetadata beingLoaded = null;
				int status = metaResults.getStatus().getStatusCode();
				SnapshotMetadataBuffer metaBuffer = metaResults.getSnapshots();
				Cocos2dHelper.debug(TAG, "loadFromSnapshot2 onResult status=" + status );
				Cocos2dHelper.debug(TAG, "loadFromSnapshot2 onResult fileCount=" + metaBuffer.getCount() );
				boolean errorFound = false;

				switch (status) {
				case GamesStatusCodes.STATUS_OK:
				// Stale data is handled like OK, so a cached list is still searched for the slot.
				case GamesStatusCodes.STATUS_NETWORK_ERROR_STALE_DATA:
					if (status == GamesStatusCodes.STATUS_NETWORK_ERROR_STALE_DATA) {
						Cocos2dHelper.debug(TAG, "STATUS_NETWORK_ERROR_STALE_DATA" );
					}
					//pick the save data matching the current save name
					for (int i = 0; i < metaBuffer.getCount(); i++) {
						SnapshotMetadata metaData = metaBuffer.get(i);
						String uniqueName = metaData.getUniqueName();
						Cocos2dHelper.debug(TAG, "loadFromSnapshot2 metaData " + uniqueName );
						// Names match ignoring case: with slot "md_abc", a saved game named
						// "MD_ABC" is picked. The first match wins.
						if (uniqueName.equalsIgnoreCase(mCurrentSaveName)) {
							Cocos2dHelper.debug(TAG, "loadFromSnapshot2 found player data ");
							// freeze copies the metadata out of the buffer, so the copy stays
							// usable after metaBuffer.release() below.
							beingLoaded = metaData.freeze();
							break;
						}
					}
					if (beingLoaded == null) {
						// A successful list that lacks the slot is reported through the errorFound
						// branch below rather than here.
						errorFound = true;
					}
					break;
				case GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND:
				default:
					Cocos2dHelper.debug(TAG, "STATUS_SNAPSHOT_NOT_FOUND or error");
					// Any other status reports 1 at once and marks no cloud file, so the next save
					// opens or creates the slot.
					loadedGameData(1);//notify no loaded data found
					mHaveSaveFileInCloud = false;
					break;
				}
				// After an OK or stale list exactly one of these two branches runs. After an error
				// status neither runs.
				if (beingLoaded != null) {
					mHaveSaveFileInCloud = true;
					loadFromSnapshot3(beingLoaded, 0);
				}
				
				if (errorFound) {
					Cocos2dHelper.debug(TAG, "STATUS_OK but no file is found");
	    			loadedGameData(1);//notify no loaded data found
					mHaveSaveFileInCloud = false;
				}
				metaBuffer.release();
			}
		};

		result.setResultCallback(loadCallback);
    }
    
    /**
     * Opens the chosen saved game and reads its text. retry counts earlier attempts and starts at
     * 0.
     */
    static void loadFromSnapshot3(final SnapshotMetadata metaData, final int retry) {
    	Cocos2dHelper.debug(TAG, "loadFromSnapshot3");
		PendingResult<OpenSnapshotResult> result = Games.Snapshots.open(mHelper.getApiClient(), metaData);

		ResultCallback<OpenSnapshotResult> loadCallback =  new ResultCallback<OpenSnapshotResult>() {
			@Override
			public void onResult(OpenSnapshotResult loadResult) {
				Status status = loadResult.getStatus();
				int statusCode = status.getStatusCode();
				Cocos2dHelper.debug(TAG, "loadFromSnapshot3 status " + statusCode);
				boolean errorFound = false;
		        // Clearing both first means every outcome that reads no text leaves mData null,
		        // and the check below then reports 1.
		        mSnapshot = null;
		        mData = null;

				switch (statusCode) {
				case GamesStatusCodes.STATUS_OK:

					mSnapshot = loadResult.getSnapshot();
					try {
						// new String decodes with the platform default charset, the same one
						// getBytes uses when saveSnapshot writes.
						mData = new String(mSnapshot.getSnapshotContents().readFully());
                        Cocos2dHelper.debug(TAG, "loadFromSnapshot3 mSnapshot data " + mData);
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    				break;
				case GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND:
					Cocos2dHelper.debug(TAG, "STATUS_SNAPSHOT_NOT_FOUND");
					errorFound = true;
					mData = null;
					break;
				case GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE:
					Cocos2dHelper.debug(TAG, "STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE... try again");
					// Starting from retry 0, the open runs at most five times, with retry 0 to 4.
					// At retry 4 the test 4+1<5 is false and the load gives up.
					if (retry+1<5) {
						loadFromSnapshot3(metaData, retry+1);
						// Returning skips the report below, so native code hears only from the
						// last attempt.
						return;
					} else {
						Cocos2dHelper.debug(TAG, "FAIL ON RETRY");
					}
					break;
				}				

				// The game hears 0 when non-empty data was read, and 1 for not-found, empty
				// contents, a failed read or open, and exhausted retries.
				if ((mData!=null) && (mData.length()>0)) {
	    			loadedGameData(errorFound ? 1:0);
				} else {
					loadedGameData(1);
				}
			}
		};

		result.setResultCallback(loadCallback);
    }

	/**
	 * Loads the slot in one background task. It blocks on each open with await so the waiting
	 * stays off the main thread, then reports from onPostExecute.
	 */
	static private void loadFromSnapshot(final SnapshotMetadata metadata) {
    	Cocos2dHelper.debug(TAG, "loadFromSnapshot");

		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
		    	OpenSnapshotResult result;
	        	// Opens by metadata when that carries a unique name. Otherwise it opens by slot
	        	// name, with false so no empty slot is created.
	        	if (metadata != null && metadata.getUniqueName() != null) {
	        		Cocos2dHelper.debug(TAG, "Opening snapshot by metadata: " + String.valueOf(metadata));
	                result = Games.Snapshots.open(mHelper.getApiClient(), metadata).await();
	        	} else {
	        		Cocos2dHelper.debug(TAG, "Opening snapshot by name: " + mCurrentSaveName);
	                result = Games.Snapshots.open(mHelper.getApiClient(), mCurrentSaveName, false).await();
	        	}
				int status = result.getStatus().getStatusCode();
				Cocos2dHelper.debug(TAG, "loadFromSnapshot status = " + status);
				mSnapshot = null;
				mData = null;

				if (status == GamesStatusCodes.STATUS_OK) {
	                mSnapshot = result.getSnapshot();
	            } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
	            	Cocos2dHelper.debug(TAG, "STATUS_SNAPSHOT_NOT_FOUND");
	            } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
	            	Cocos2dHelper.debug(TAG, "STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE");
	            } else {
	            	if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
	            		Cocos2dHelper.debug(TAG, "STATUS_SNAPSHOT_CONFLICT");
	            		// processSnapshotOpenResult returns null for a conflict, so on this path
	            		// mSnapshot stays null and the status becomes not-found below.
	            		mSnapshot = processSnapshotOpenResult(RC_LOAD_SNAPSHOT, result, 0);
	            		if (mSnapshot != null) {
	            			status = GamesStatusCodes.STATUS_OK;
	            		} else {
	            			Cocos2dHelper.debug(TAG, "Conflict was not resolved automatically");
	            		}
	            	}
	            	Cocos2dHelper.debug(TAG, "Error while loading: " + status);
	            }

	            // Empty text counts as not found, and so does a missing snapshot, so only
	            // non-empty text returns STATUS_OK.
	            if (mSnapshot != null) {
	            	String data = new String(mSnapshot.readFully());
	            	Cocos2dHelper.debug(TAG, "dataLength " + data.length());
	            	if (data.length()>0) {
	            		Cocos2dHelper.debug(TAG, "OK LOADED " + data);
	            		mData = data;
	            	} else {
	            		status = GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND;
	            	}
	            } else {
	                status = GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND;
	            }
				return status;
			}

			@Override
			protected void onPostExecute(Integer status) {
				// Runs on the main thread after doInBackground. Only STATUS_OK gives 0, and every
				// other status gives 1 after its log line.
				Cocos2dHelper.debug(TAG, "Snapshot onPostExecute loaded: " + status);
				if (status == GamesStatusCodes.STATUS_OK) {
					loadedGameData(0);
				} else {
					if (status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
						Cocos2dHelper.debug(TAG, "Error: Snapshot not found");
					} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
						Cocos2dHelper.debug(TAG, "Error: Snapshot contents unavailable");
					} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_FOLDER_UNAVAILABLE) {
						Cocos2dHelper.debug(TAG, "Error: Snapshot folder unavailable");
					}
	    			loadedGameData(1);//notify no loaded data found
				}
		    }
		}.execute();
    }
    
	/**
	 * Maps an open result to a snapshot. It returns the result's snapshot for OK or
	 * contents-unavailable, and null for a conflict or any other status.
	 */
	static Snapshot processSnapshotOpenResult(int requestCode, OpenSnapshotResult result, int retryCount) {
	    retryCount++;
		int status = result.getStatus().getStatusCode();
		Cocos2dHelper.debug(TAG, "processSnapshotOpenResult: " + status);

	    if (status == GamesStatusCodes.STATUS_OK) {
	        return result.getSnapshot();
	    } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
	        Snapshot snapshot = result.getSnapshot();
			Cocos2dHelper.debug(TAG, "processSnapshotOpenResult STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE");
	        return snapshot;
	    } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
	        result.getSnapshot();
	        result.getConflictingSnapshot();
			Cocos2dHelper.debug(TAG, "processSnapshotOpenResult STATUS_SNAPSHOT_CONFLICT");
	    }
		Cocos2dHelper.debug(TAG, "processSnapshotOpenResult Unknown");
	    return null;
	}

    /**
     * Commits mSnapshot with a description stamped with the current time. The commit closes its
     * contents, so the next save goes through the reopen in saveSnapshot.
     */
    public static void commitSnapshot() {
    	Cocos2dHelper.debug(TAG, "commitSnapshot");
    	if (mSnapshot!=null) {
    		if (!mSnapshot.getSnapshotContents().isClosed())
    		{
    	    	Cocos2dHelper.debug(TAG, "commitSnapshot saving...");
    			// Commit the operation
    			SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
    				.setDescription("Modified data at: " + Calendar.getInstance().getTime())
    			   	.build();

    			Games.Snapshots.commitAndClose(mHelper.getApiClient(), mSnapshot, 
    			   	metadataChange).setResultCallback(new ResultCallback<Snapshots.CommitSnapshotResult>() {
    			   	@Override
    			   	public void onResult(CommitSnapshotResult res) {
    			   		Status status = res.getStatus();
    					int statusCode = status.getStatusCode();
    					Cocos2dHelper.debug(TAG, "saveSnapshot status "+statusCode);

    			   		// check the result of the commit
    			   		switch (statusCode) {
    			   		case GamesStatusCodes.STATUS_OK:
    						Cocos2dHelper.debug(TAG, "saveSnapshot STATUS_OK");
    			   			// Only a successful commit marks the cloud file, which lets later
    			   			// saves skip createNewSnapShot.
    			   			mHaveSaveFileInCloud = true;
    			   			break;
    			   		case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
    			   			Cocos2dHelper.debug(TAG, "saveSnapshot STATUS_SNAPSHOT_CONFLICT");
    			   			break;
    			   		}
		   				// The save ends on every commit status, including a conflict, so the next
		   				// save may start.
		   				mSaveInProgress = false;
    			   	}
    			   });
    		} else {
    			Cocos2dHelper.debug(TAG, "error mSnapshot is closed");
    		}
    	}
    }
    
	/**
	 * Writes mData into mSnapshot and commits it while its contents are still open. Otherwise it
	 * reopens the slot from metaData and tries again from that callback.
	 */
	public static void saveSnapshot(SnapshotMetadata metaData) {
		Cocos2dHelper.debug(TAG, "saveSnapshot");
		if (metaData!=null) {
			// Any exception here falls through to the reopen below instead of ending the save.
			try {
				if (!mSnapshot.getSnapshotContents().isClosed())
				{
			    	Cocos2dHelper.debug(TAG, "saveSnapshot writeBytes");
					mSnapshot.getSnapshotContents().writeBytes(mData.getBytes());
			        // The return skips the reopen. mSaveInProgress is cleared later, in the commit
			        // callback.
			        commitSnapshot();
			        return;
				}
			} catch (Exception e) {
		    	Cocos2dHelper.debug(TAG, "saveSnapshot ex " + e.getMessage());				
			}
		}

		// the snapshot is not open for writing, so open it again and retry
		{
			Cocos2dHelper.debug(TAG, "saveSnapshot reopen snapshot ");
			// The reopened snapshot has open contents, so the recursive call can take the write
			// path. A failed reopen ends this save; the next save tries again.
			PendingResult<OpenSnapshotResult> result = Games.Snapshots.open(mHelper.getApiClient(), metaData);
			result.setResultCallback(new ResultCallback<OpenSnapshotResult>() {
				@Override
				public void onResult(OpenSnapshotResult res) {
					Status status = res.getStatus();
					int statusCode = status.getStatusCode();
					switch (statusCode) {
					case GamesStatusCodes.STATUS_OK:
						// The reopened snapshot is stored first because the recursive call writes
						// to mSnapshot.
						mSnapshot = res.getSnapshot();
						saveSnapshot(mSnapshot.getMetadata());
						break;
					default:
						Cocos2dHelper.debug(TAG, "saveSnapshot save error");
						mSaveInProgress = false;
						break;
					}
				}
			});
		}		
	}
}
