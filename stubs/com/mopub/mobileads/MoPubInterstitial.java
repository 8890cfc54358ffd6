// Stand-in for the MoPub ad SDK's interstitial (an ad service, no ad server here): a load fills at
// once and reports loaded; show plays a loaded ad to its end (shown, then dismissed).
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    private InterstitialAdListener mListener;
    private boolean mReady;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mReady = true;
        mListener.onInterstitialLoaded(this);
    }

    public boolean show() {
        if (!mReady)
            return false;
        mReady = false;
        mListener.onInterstitialShown(this);
        mListener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        mReady = false;
    }
}
