package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

import app.collage.listener.EditListener;

/**
 * Обработчик событий межстраничной рекламы для {@link ImagesMirrorActivity}.
 */
public final class MirrorInterstitialCallback implements EditListener {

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
    public void onDrop() {
        // Only onDrop goes on to saveAndShare, and the other events do nothing.
        activity.saveAndShare();
    }

    @Override
    public void onPick() {
    }

    @Override
    public void onSwap() {
    }
}
