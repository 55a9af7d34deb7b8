package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

import app.collage.listener.InterstitialShowListener;

/**
 * Обработчик событий межстраничной рекламы для {@link ImagesMirrorActivity}.
 */
public final class MirrorInterstitialCallback implements InterstitialShowListener {

    public final ImagesMirrorActivity activity;

    public MirrorInterstitialCallback(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
    }


    /**
     * {@link ImagesMirrorActivity#saveAndShare()}
     */

    @Override
    public void onAdClosed() {
        // Only onAdClosed goes on to saveAndShare, and the other events do nothing.
        activity.saveAndShare();
    }

    @Override
    public void onPick() {
    }

    @Override
    public void onSwap() {
    }
}
