// Stand-in for Facebook SDK 3.x SessionState: the states a login session passes through.
package com.facebook;

public enum SessionState {
    OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
