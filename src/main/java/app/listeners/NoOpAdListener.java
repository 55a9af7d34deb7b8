package app.listeners;

import app.collage.listener.InterstitialLoadListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Nop - ничего не делает при загрузке рекламы.
 */
public final class NoOpAdListener implements InterstitialLoadListener {

    public NoOpAdListener() {
    }

    /**
     * Реклама не загрузилась.
     *
     * @param adError String с ошибкой
     */
    @Override
    public void onAdFailedToLoad(String adError) {
        // It only rejects a null error. Neither callback changes any state.
        Intrinsics.checkNotNullParameter(adError, "adError");
    }


    /**
     * Реклама загрузилась.
     */

    @Override
    public void onAdLoaded() {
    }
}
