// Stand-in for the MoPub ad SDK (an ad service): why an ad failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, NETWORK_NO_FILL, INTERNAL_ERROR
}
