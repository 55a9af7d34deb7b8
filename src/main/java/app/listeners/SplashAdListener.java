package app.listeners;

import android.widget.LinearLayout;

import app.collage.listener.InterstitialLoadListener;

import com.developer.kok.collagemaker.activities.SplashScreen;

public final class SplashAdListener implements InterstitialLoadListener {
    public final SplashScreen splashScreen;

    public SplashAdListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onAdLoaded() {
        this.splashScreen.interstitialLoaded = true;
        LinearLayout startButtonLayout = this.splashScreen.startButtonLayout;
        startButtonLayout.setVisibility(0);
    }

    @Override
    public void onAdFailedToLoad(String adError) {
        this.splashScreen.interstitialLoaded = false;
        LinearLayout startButtonLayout = this.splashScreen.startButtonLayout;
        startButtonLayout.setVisibility(0);
    }
}
