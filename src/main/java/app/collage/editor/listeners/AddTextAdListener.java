/*
 * Mirrors interstitial load results into AddTextItemActivity.showAdOnSave: a loaded ad sets it
 * true and a failed load sets it false, so the most recent callback decides whether the ad is
 * shown on save.
 */
package app.collage.editor.listeners;

import com.developer.kok.collagemaker.ui.AddTextItemActivity;

import app.collage.listener.InterstitialLoadListener;

public class AddTextAdListener implements InterstitialLoadListener {

    public final AddTextItemActivity activity;

    public AddTextAdListener(AddTextItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        activity.showAdOnSave = false;
    }

    @Override
    public void onAdLoaded() {
        activity.showAdOnSave = true;
    }
}
