// Stand-in for the MoPub ad SDK's banner (an ad service, no ad server here): a FrameLayout that a
// layout can inflate; a load fills at once and reports loaded.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private BannerAdListener mListener;

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener != null)
            mListener.onBannerLoaded(this);
    }

    public void destroy() {
        mListener = null;
    }
}
