// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: told when an
// interstitial is dismissed (see interstitial.InterstitialAd).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
