package app.listeners;

import com.developer.kok.collagemaker.activities.SavingAndSharingActivity;

import app.collage.listener.InterstitialLoadListener;

/**
 * Обработка действий при возникновении Исключения или тогда, когда процесс прошел нормально.
 */
public class SavingAdListener implements InterstitialLoadListener {

    public final SavingAndSharingActivity activity;

    public SavingAdListener(SavingAndSharingActivity activity) {
        this.activity = activity;
    }

    /**
     * Если рекламу не удалось загрузить, ставим
     * {@link SavingAndSharingActivity#interstitialLoaded} в false.
     *
     * @param adError Ошибка загрузки рекламы.
     */
    @Override
    public void onAdFailedToLoad(String adError) {
        // The error text is unused, and only the flag changes.
        activity.interstitialLoaded = false;
    }

    /**
     * Если рекламу удалось загрузить, ставим
     * {@link SavingAndSharingActivity#interstitialLoaded} в true.
     */
    @Override
    public void onAdLoaded() {
        // The flag records only the latest callback, so a later failure sets it back to false.
        activity.interstitialLoaded = true;
    }
}
