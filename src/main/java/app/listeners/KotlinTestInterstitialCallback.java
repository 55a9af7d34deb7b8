package app.listeners;

import app.collage.listener.EditListener;

/**
 * Result of KotlinTestActivity's interstitial: the test screen has no next step, so it ignores it.
 */
public final class KotlinTestInterstitialCallback implements EditListener {

    @Override
    public void onPick() {
    }

    @Override
    public void onDrop() {
    }

    @Override
    public void onSwap() {
    }

    @Override
    public void onDone() {
    }
}
