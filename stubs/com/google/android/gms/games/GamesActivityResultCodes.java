// Stand-in for Google Play Games: the result code of a waiting room that the player left.
package com.google.android.gms.games;

public class GamesActivityResultCodes {
    public static final int RESULT_LEFT_ROOM = 10005;
}
