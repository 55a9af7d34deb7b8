/*
 * Handles the splash screen's start click. If an interstitial has loaded, it is shown with
 * SplashNavigationListener as its callback; otherwise the app goes straight to LandingActivity and
 * the splash screen finishes.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.developer.kok.collagemaker.LandingActivity;
import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.activities.SplashScreen;

import app.collage.InterstitialAdLoader;
import kotlin.jvm.internal.Intrinsics;

/**
 * Обьявляем {@link android.view.View.OnClickListener} класс.
 */
public final class SplashClickListener implements View.OnClickListener {

    public final SplashScreen activity;

    public SplashClickListener(SplashScreen activity) {
        this.activity = activity;
    }
    /** Обрабатываем нажатие: показываем рекламу, если она загружена,
     * иначе открываем {@link LandingActivity}.
     */
    @Override
    public final void onClick(View view) {
        InterstitialAdLoader ads = activity.admobInterstitialAds;
        // An unset loader fails with the Kotlin uninitialized-property error.
        if (ads == null) {
            Intrinsics.throwUninitializedPropertyAccessException("admobInterstitialAds");
        }
        // When interstitialLoaded is false, no ad is attempted and navigation happens at once.
        if (activity.interstitialLoaded) {
            String adIds = activity.getString(R.string.admob_interstitial_main_ids);
            ads.showInterstitial(adIds, new SplashNavigationListener(activity));
        } else {
            // The new intent is stored on the activity and then started. finish() removes the
            // splash screen, so Back does not return to it.
            activity.setIntent(new Intent(activity, LandingActivity.class));
            activity.startActivity(activity.getIntent());
            activity.finish();
        }
    }
}
