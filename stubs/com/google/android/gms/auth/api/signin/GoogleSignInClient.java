// Stand-in for Google Play services' sign-in client (a sign-in service, not rebuilt): silent
// sign-in succeeds with the account that the last sign-in remembered (see GoogleSignInApi) and
// fails before any; sign-out forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        SharedPreferences store = GoogleSignInApi.store();
        String id = store.getString(GoogleSignInApi.EXTRA_ID, null);
        if (id == null)
            return Task.forException(new IllegalStateException("Sign-in required"));
        return Task.forResult(new GoogleSignInAccount(id, store.getString(GoogleSignInApi.EXTRA_EMAIL, null)));
    }

    public Task<Void> signOut() {
        GoogleSignInApi.store().edit().clear().apply();
        return Task.forResult(null);
    }
}
