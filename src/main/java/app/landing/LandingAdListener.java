package app.landing;

import com.developer.kok.collagemaker.LandingActivity;

import app.collage.listener.SelectionListener;

public class LandingAdListener implements SelectionListener {
    public final LandingActivity activity;

    public LandingAdListener(LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(String adError) {
        // An error callback marks the ad as not ready, and onReset marks it ready again.
        activity.adReady = false;
    }

    @Override
    public void onReset() {
        activity.adReady = true;
    }
}
