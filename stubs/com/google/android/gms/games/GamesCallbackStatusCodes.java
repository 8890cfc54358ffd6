// Stand-in for Google Play Games: the status code of a room callback that succeeded.
package com.google.android.gms.games;

public class GamesCallbackStatusCodes {
    public static final int OK = 0;
}
