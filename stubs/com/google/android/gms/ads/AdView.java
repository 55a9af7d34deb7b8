// Stand-in for the Google Mobile Ads SDK's banner view: an empty frame that reports its load
// result to its AdListener on the main looper (failure unless MobileAds.testAdsLoad is set).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            if (adListener == null) {
                return;
            }
            if (MobileAds.testAdsLoad) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(MobileAds.noServer());
            }
        });
    }
}
