// Stand-in for Google Play services' Status: a result's status code.
package com.google.android.gms.common.api;

public class Status {
    private final int mCode;

    public Status(int code) {
        mCode = code;
    }

    public int getStatusCode() {
        return mCode;
    }
}
