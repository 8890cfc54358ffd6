// Stand-in for Google Play Games: told of invitations as they arrive and are withdrawn.
package com.google.android.gms.games.multiplayer;

public abstract class InvitationCallback {
    public abstract void onInvitationReceived(Invitation invitation);

    public abstract void onInvitationRemoved(String invitationId);
}
