/*
 * Reacts only to the interstitial being dismissed, handing off to the activity's
 * finishWithSelection. Pick, swap and done are empty, so the activity's flow continues solely from
 * the ad closing.
 */
package app.collage.maker.core.editor;

import com.developer.kok.collagemaker.ui.DownloadedPackageActivity;

import app.collage.listener.InterstitialShowListener;

/**
 * When the interstitial closes, the picked items are returned.
 */
public class PackageResultListener implements InterstitialShowListener {

    public final DownloadedPackageActivity activity;

    public PackageResultListener(DownloadedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finishWithSelection();
    }

    @Override
    public void onPick() {
    }

    @Override
    public void onSwap() {
    }

    @Override
    public void onDone() {
    }
}
