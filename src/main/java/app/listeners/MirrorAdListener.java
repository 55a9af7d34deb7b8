package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

import app.collage.listener.InterstitialLoadListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Слушатель загрузки рекламы.
 */
public final class MirrorAdListener implements InterstitialLoadListener {

    public final ImagesMirrorActivity activity;

    public MirrorAdListener(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    /** Реклама не загрузилась.
     *
     * @param adError Ошибка загрузки рекламы.
     */
    @Override
    public void onAdFailedToLoad(String adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        // A failed load clears interstitialLoaded, so the save click skips the ad. onAdLoaded sets it back to
        // true.
        activity.interstitialLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        activity.interstitialLoaded = true;
    }
}
