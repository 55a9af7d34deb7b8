/*
 * Handles the save button on the template screen. Without a chosen photo it only shows a toast;
 * otherwise it either shows the interstitial and leaves saving to InterstitialCallbackListener, or
 * locks both sticker views and saves directly.
 */
package app.collage.template.listeners;

import android.view.View;
import android.widget.Toast;

import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialAdClickListener implements View.OnClickListener {

    public final OneTemplateActivity activity;

    public InterstitialAdClickListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // imageChanged is the precondition that a photo was picked; until it is set, no ad is
        // shown and nothing is saved.
        if (!this.activity.imageChanged) {
            Toast.makeText(this.activity.getApplicationContext(), "Please Select Photo", Toast.LENGTH_LONG).show();
        } else if (activity.admobInterstitialAds != null) {
            // With a loaded ad, saving waits for InterstitialCallbackListener.onAdClosed; without one,
            // it saves at once.
            if (activity.isLoaded) {
                // A new callback is passed on each click, and the save runs later, only when the
                // ad is closed.
                activity.admobInterstitialAds.showInterstitial(activity.getString(R.string.admob_interstitial_main_ids), new InterstitialCallbackListener(activity));
            } else {
                // Keep these steps the same as in InterstitialCallbackListener.onAdClosed.
                activity.stickerViewTxt.setLocked(true);
                activity.imageStickerView.setLocked(true);
                activity.saveAndShare();
            }
        } else {
            // Reached only when the ad helper is null, which raises Kotlin's
            // uninitialized-property exception.
            Intrinsics.throwUninitializedPropertyAccessException("admobInterstitialAds");
        }
    }
}
