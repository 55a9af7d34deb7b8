/*
 * Keeps OneTemplateActivity.isLoaded in step with interstitial loading;
 * InterstitialAdClickListener reads this flag to choose between showing the ad and saving at once.
 */
package app.collage.template.listeners;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import app.collage.listener.InterstitialLoadListener;

import kotlin.jvm.internal.Intrinsics;

public final class AdCallbackListener implements InterstitialLoadListener {


    public final OneTemplateActivity activity;

    public AdCallbackListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(String adError) {
        // A null error string throws here, before the flag changes.
        Intrinsics.checkNotNullParameter(adError, "adError");
        activity.isLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        activity.isLoaded = true;
    }
}
