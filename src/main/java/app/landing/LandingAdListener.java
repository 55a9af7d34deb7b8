package app.landing;

import com.developer.kok.collagemaker.LandingActivity;

import app.collage.listener.InterstitialLoadListener;

public class LandingAdListener implements InterstitialLoadListener {
    public final LandingActivity activity;

    public LandingAdListener(LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(String adError) {
        // An error callback marks the ad as not ready, and onAdLoaded marks it ready again.
        activity.adReady = false;
    }

    @Override
    public void onAdLoaded() {
        activity.adReady = true;
    }
}
