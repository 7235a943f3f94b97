// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served here): see README.
package com.google.android.gms.ads;

/** A request for an ad; the stand-in's requests carry no targeting. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
