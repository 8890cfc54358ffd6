// Stand-in for AdMob's mediation adapter (an ad service): only the class that keys an ad
// request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
