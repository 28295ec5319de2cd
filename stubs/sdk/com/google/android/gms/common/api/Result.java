// Stand-in for Google Play services' Result: the base of every API result, carrying its status.
package com.google.android.gms.common.api;

public class Result {
    private final Status mStatus;

    protected Result(int statusCode) {
        mStatus = new Status(statusCode);
    }

    public Status getStatus() {
        return mStatus;
    }
}
