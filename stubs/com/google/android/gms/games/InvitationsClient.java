// Stand-in for Google Play Games' invitations: keeps the registered callback, through which
// whoever plays the server delivers invitations, and gives the inbox screen's intent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.Task;

public class InvitationsClient {
    public static final String ACTION_SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";
    public InvitationCallback callback;

    public void registerInvitationCallback(InvitationCallback invitationCallback) {
        callback = invitationCallback;
    }

    public void unregisterInvitationCallback(InvitationCallback invitationCallback) {
        if (callback == invitationCallback)
            callback = null;
    }

    public Task<Intent> getInvitationInboxIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_INVITATIONS));
    }
}
