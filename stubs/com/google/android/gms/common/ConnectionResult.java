// Stand-in for Play services' ConnectionResult (the reason a client failed to connect).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int CANCELED = 13;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
