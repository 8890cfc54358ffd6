// Stand-in for Google Play services' sign-in (a sign-in service): a signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mId;
    private final String mEmail;

    public GoogleSignInAccount(String id, String email) {
        mId = id;
        mEmail = email;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }
}
