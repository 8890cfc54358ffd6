// Stand-in for Google Mobile Ads' interstitial (an ad service): only named as a field type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
