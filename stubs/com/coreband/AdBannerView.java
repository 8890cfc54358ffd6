// Stand-in for the house-ad banner view (an ad service, not served): a FrameLayout that the
// comadview layout inflates. There is no ad server, so adShow() has nothing to fetch.
package com.coreband;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdBannerView extends FrameLayout {
    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void adShow() {
    }
}
