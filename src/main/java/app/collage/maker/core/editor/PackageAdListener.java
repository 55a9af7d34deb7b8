package app.collage.maker.core.editor;

import com.developer.kok.collagemaker.ui.DownloadedPackageActivity;

import app.collage.listener.SelectionListener;

/**
 * An error clears adEnabled, and a loaded ad sets it.
 */
public class PackageAdListener implements SelectionListener {

    public final DownloadedPackageActivity activity;

    public PackageAdListener(DownloadedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(String error) {
        activity.adEnabled = false;
    }

    @Override
    public void onReset() {
        activity.adEnabled = true;
    }
}
