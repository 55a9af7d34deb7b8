/*
 * On click, it fetches the activity's interstitial loader and fails with the Kotlin
 * uninitialized-property error when that is null. Otherwise it asks the loader to show an
 * interstitial using the main ad-unit id string resource.
 */
package app.listeners;

import android.view.View;

import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.activities.KotlinTestActivity;

import app.collage.InterstitialAdLoader;
import kotlin.jvm.internal.Intrinsics;

public final class KotlinTestAdClickListener implements View.OnClickListener {

    public final KotlinTestActivity activity;

    public KotlinTestAdClickListener(KotlinTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InterstitialAdLoader ads = activity.admobInterstitialAds;
        // An unset loader fails with the Kotlin uninitialized-property error.
        if (ads == null) {
            Intrinsics.throwUninitializedPropertyAccessException("admobInterstitialAds");
        }
        // There is no loaded-flag check here, so showInterstitial is called on every click whether
        // or not an ad has loaded.
        String adIds = activity.getString(R.string.admob_interstitial_main_ids);
        ads.showInterstitial(adIds, new KotlinTestInterstitialCallback());
    }
}
