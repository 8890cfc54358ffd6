// Stand-in for Google Play Games: the extra under which the inbox screen returns an invitation.
package com.google.android.gms.games.multiplayer;

public class Multiplayer {
    public static final String EXTRA_INVITATION = "invitation";
}
