// Stand-in for Google Mobile Ads' banner view (an ad service): only named as a field type.
package com.google.android.gms.ads;

public class AdView {
}
