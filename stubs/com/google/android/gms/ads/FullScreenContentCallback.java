// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: told when an
// interstitial is dismissed or fails to show (see interstitial.InterstitialAd).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
