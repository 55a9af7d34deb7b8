package app.collage.maker.core.editor;

import com.developer.kok.collagemaker.ui.DownloadedPackageActivity;

import app.collage.listener.EditListener;

/**
 * When the interstitial closes, the picked items are returned.
 */
public class PackageResultListener implements EditListener {

    public final DownloadedPackageActivity activity;

    public PackageResultListener(DownloadedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrop() {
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
