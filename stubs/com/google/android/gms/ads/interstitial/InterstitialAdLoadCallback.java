// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served here): see README.
package com.google.android.gms.ads.interstitial;

/** Hears that an interstitial has loaded. */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
