package com.galsarex.strikers1945_3m;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives token refreshes. The token is fetched but only the fact of a refresh is logged.
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FBInstanceIDService";

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");

        // The token goes nowhere because this method is empty.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Does nothing; the token is not sent anywhere.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
