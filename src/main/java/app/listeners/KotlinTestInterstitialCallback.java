package app.listeners;

import app.collage.listener.InterstitialShowListener;

/**
 * Result of KotlinTestActivity's interstitial: the test screen has no next step, so it ignores it.
 */
public final class KotlinTestInterstitialCallback implements InterstitialShowListener {

    @Override
    public void onPick() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onSwap() {
    }

    @Override
    public void onDone() {
    }
}
