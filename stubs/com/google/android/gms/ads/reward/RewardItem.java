// Stand-in for Google Mobile Ads' reward (an ad service): the code reads nothing of it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
