/*
 * Moves from the splash screen to the landing activity when the interstitial is closed; the other
 * callbacks do nothing.
 */
package app.listeners;

import android.content.Intent;

import app.collage.listener.InterstitialShowListener;

import com.developer.kok.collagemaker.LandingActivity;
import com.developer.kok.collagemaker.activities.SplashScreen;

public final class SplashNavigationListener implements InterstitialShowListener {
    public final SplashScreen splashScreen;

    public SplashNavigationListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onSwap() {
    }

    @Override
    public void onAdClosed() {
        // The intent is stored with setIntent before it is started, and finish then removes the
        // splash so that back does not return to it.
        splashScreen.setIntent(new Intent(splashScreen, LandingActivity.class));
        splashScreen.startActivity(splashScreen.getIntent());
        this.splashScreen.finish();
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onPick() {
    }
}
