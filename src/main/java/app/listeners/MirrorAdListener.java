package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

import app.collage.listener.SelectionListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Слушатель загрузки рекламы.
 */
public final class MirrorAdListener implements SelectionListener {

    public final ImagesMirrorActivity activity;

    public MirrorAdListener(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    /** Реклама не загрузилась.
     *
     * @param str Ошибка загрузки рекламы.
     */
    @Override
    public void onChange(String str) {
        Intrinsics.checkNotNullParameter(str, "adError");
        // A failed load clears isLoading, so the save click skips the ad. onReset sets it back to
        // true.
        activity.isLoading = false;
    }

    @Override
    public void onReset() {
        activity.isLoading = true;
    }
}
