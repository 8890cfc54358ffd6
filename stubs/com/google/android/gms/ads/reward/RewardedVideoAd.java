// Stand-in for Google Mobile Ads' rewarded video (an ad service, no ad server here): a load fills
// at once and is kept; show plays the video to its end and rewards the user, once per load.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;
    private AdRequest mRequest;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mRequest = request;
        mLoaded = true;
        mListener.onRewardedVideoAdLoaded();
    }

    public AdRequest getLastRequest() {
        return mRequest;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        mListener.onRewardedVideoAdOpened();
        mListener.onRewardedVideoStarted();
        mListener.onRewardedVideoCompleted();
        mListener.onRewarded(new RewardItem() {
        });
        mListener.onRewardedVideoAdClosed();
    }
}
