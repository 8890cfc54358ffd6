// Stand-in for Firebase instance ids (Google servers; no served firebase-iid has the service this
// project uses): the token is made on first request and kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    private String mToken;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null)
            mToken = UUID.randomUUID().toString();
        return mToken;
    }
}
