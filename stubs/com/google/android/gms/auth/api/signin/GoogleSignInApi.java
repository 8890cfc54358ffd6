// Stand-in for Google Play services' sign-in (a sign-in service, not rebuilt). Whoever plays the
// sign-in screen answers with an intent that carries the account's EXTRA_ID and EXTRA_EMAIL;
// a result without them fails. A success is remembered in the app's private preferences, where
// GoogleSignInClient finds it for silentSignIn() and forgets it on signOut().
package com.google.android.gms.auth.api.signin;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    static final int SIGN_IN_CANCELLED = 12501;

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null)
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_EMAIL));
        store().edit().putString(EXTRA_ID, id).putString(EXTRA_EMAIL, account.getEmail()).apply();
        return new GoogleSignInResult(account, new Status(0, "OK"));
    }

    static SharedPreferences store() {
        return ActivityThread.currentApplication().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
