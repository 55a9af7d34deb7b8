package app.listeners;

import android.widget.LinearLayout;

import app.collage.listener.SelectionListener;

import com.developer.kok.collagemaker.activities.SplashScreen;

public final class SplashAdListener implements SelectionListener {
    public final SplashScreen splashScreen;

    public SplashAdListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onReset() {
        this.splashScreen.isAdShown = true;
        LinearLayout startButtonLayout = this.splashScreen.startButtonLayout;
        startButtonLayout.setVisibility(0);
    }

    @Override
    public void onChange(String adError) {
        this.splashScreen.isAdShown = false;
        LinearLayout startButtonLayout = this.splashScreen.startButtonLayout;
        startButtonLayout.setVisibility(0);
    }
}
