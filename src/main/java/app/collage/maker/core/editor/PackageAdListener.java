/*
 * Keeps the package screen's adEnabled flag in step with the interstitial load: true after a load,
 * false after a failure, so the activity can tell whether an ad can be shown.
 */
package app.collage.maker.core.editor;

import com.developer.kok.collagemaker.ui.DownloadedPackageActivity;

import app.collage.listener.InterstitialLoadListener;

/**
 * An error clears adEnabled, and a loaded ad sets it.
 */
public class PackageAdListener implements InterstitialLoadListener {

    public final DownloadedPackageActivity activity;

    public PackageAdListener(DownloadedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        activity.adEnabled = false;
    }

    @Override
    public void onAdLoaded() {
        activity.adEnabled = true;
    }
}
