// Stand-in for the Google Mobile Ads SDK's NativeAd: an ad with no content, handed out only when
// MobileAds.testAdsLoad is set (see AdLoader).
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
