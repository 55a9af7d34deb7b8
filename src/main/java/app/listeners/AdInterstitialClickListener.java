package app.listeners;

import android.view.View;

import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

import app.collage.InterstitialAdLoader;
import kotlin.jvm.internal.Intrinsics;

/**
 * Обрабатываем нажатие: показываем межстраничную рекламу, если она загружена,
 * иначе сразу вызываем {@link ImagesMirrorActivity#saveAndShare()}.
 */

public final class AdInterstitialClickListener implements View.OnClickListener {

    public final ImagesMirrorActivity activity;

    public AdInterstitialClickListener(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InterstitialAdLoader ads = activity.admobInterstitialAds;
        // An unset loader fails with the Kotlin uninitialized-property error.
        if (ads == null) {
            Intrinsics.throwUninitializedPropertyAccessException("admobInterstitialAds");
        }
        // interstitialLoaded becomes true only when the ad has loaded (MirrorAdListener.onAdLoaded). Otherwise
        // it saves and shares directly.
        if (activity.interstitialLoaded) {
            String adIds = activity.getString(R.string.admob_interstitial_main_ids);
            ads.showInterstitial(adIds, new MirrorInterstitialCallback(activity));
        } else {
            activity.saveAndShare();
        }
    }
}
