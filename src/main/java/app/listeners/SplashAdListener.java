/*
 * Shows the splash screen's start button once the interstitial has either loaded or failed, and
 * records which outcome happened in interstitialLoaded. Both outcomes reveal the button, so a
 * failed load does not leave the user stuck on the splash screen.
 */
package app.listeners;

import android.view.View;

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
        this.splashScreen.startButtonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(String adError) {
        this.splashScreen.interstitialLoaded = false;
        this.splashScreen.startButtonLayout.setVisibility(View.VISIBLE);
    }
}
