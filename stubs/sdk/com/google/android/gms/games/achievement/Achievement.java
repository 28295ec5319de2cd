// Stand-in for Google Play Games' Achievement: an achievement's definition and one player's progress in it.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int TYPE_INCREMENTAL = 1;

    final String mId;
    private final String mName;
    private final int mType;
    final int mTotal;
    int mSteps;
    int mState = STATE_REVEALED;

    Achievement(String id, String name, int type, int totalSteps) {
        mId = id;
        mName = name;
        mType = type;
        mTotal = totalSteps;
    }

    Achievement(Achievement a) {
        this(a.mId, a.mName, a.mType, a.mTotal);
        mSteps = a.mSteps;
        mState = a.mState;
    }

    public String getAchievementId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getState() {
        return mState;
    }

    public int getType() {
        return mType;
    }

    /**
     * Answers for any type here, whereas the real getCurrentSteps and getTotalSteps accept only
     * incremental achievements and fail otherwise.
     */
    public int getCurrentSteps() {
        return mSteps;
    }

    public int getTotalSteps() {
        return mTotal;
    }

    // A copy that outlives its buffer's release.
    public Achievement freeze() {
        return new Achievement(this);
    }
}
