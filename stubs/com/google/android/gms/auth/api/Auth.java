// Stand-in for Google Play services' sign-in (a sign-in service): the entry to the sign-in API.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
