// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served here): see README.
package com.google.android.gms.ads;

/** Hears an ad's full-screen events; each does nothing unless overridden. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
