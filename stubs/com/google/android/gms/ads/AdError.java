// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served here): see README.
package com.google.android.gms.ads;

/** Why an ad failed to show; the stand-in never fails, so it carries nothing. */
public class AdError {
}
