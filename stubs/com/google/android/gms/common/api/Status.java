// Stand-in for Google Play services' sign-in (a sign-in service): the status of a sign-in result.
package com.google.android.gms.common.api;

public class Status {
    private final int mCode;
    private final String mMessage;

    public Status(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getStatusCode() {
        return mCode;
    }

    public String getStatusMessage() {
        return mMessage;
    }
}
