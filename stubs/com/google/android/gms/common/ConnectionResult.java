// Stand-in for Play services' ConnectionResult (the reason a client failed to connect).
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** getErrorCode; 13 = CANCELED. */
    public int c() {
        return errorCode;
    }
}
