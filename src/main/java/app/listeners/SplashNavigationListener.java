package app.listeners;

import android.app.Activity;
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
        SplashScreen screen = this.splashScreen;
        screen.setIntent(new Intent(this.splashScreen, LandingActivity.class));
        Activity activity = screen;
        screen.startActivity(activity.getIntent());
        this.splashScreen.finish();
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onPick() {
    }
}
