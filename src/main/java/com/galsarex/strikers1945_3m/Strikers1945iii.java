package com.galsarex.strikers1945_3m;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galsarex.utils.UtilActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The launcher activity. It opens the usage agreement at start and answers the agreement and
 * update-notice dialogs; the game opens AgreedUseInfoSub and UpdateNoticeInfo with it as callback.
 */
public class Strikers1945iii extends UtilActivity implements AgreedUseInfo.AgreedCallback,
        AgreedUseInfo.ClickURLCallback, AgreedUseInfoSub.AgreedCallback, UpdateNoticeInfo.UpdateNoticeCallback {
    // Consent code set by the game: 1 confirm, -1 denied, 0 unknown, 2 not required.
    private static int sAgreeGDPR = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreedUseInfo.openAgreedDialog(this, this, this);
    }

    public static int getAgreeGDPR() {
        return sAgreeGDPR;
    }

    public static void setAgreeGDPR(int agree) {
        sAgreeGDPR = agree;
    }

    public static void JniFirebaseAnalyticsEvent(String category, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);
        FirebaseAnalytics.getInstance((Context) getJavaActivity()).logEvent(category, params);
    }

    @Override
    public void callbackAgreed(boolean isAgreed, boolean isAlready) {
        callbackAgreed(isAgreed);
    }

    @Override
    public void callbackAgreed(boolean isAgreed) {
        if (!isAgreed)
            finish();
    }

    @Override
    public void callbackClickURL() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.home_url))));
    }

    @Override
    public void callbackNotice(boolean isOk, boolean isForceUpdate) {
        if (isOk)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
