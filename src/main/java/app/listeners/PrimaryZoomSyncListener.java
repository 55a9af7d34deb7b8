package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;
import com.developer.kok.collagemaker.utils.TouchImageView;

/**
 * Подгоняет зум второй картинки под первую.
 */
public final class PrimaryZoomSyncListener implements TouchImageView.OnTouchImageViewListener {

    public final ImagesMirrorActivity activity;

    public PrimaryZoomSyncListener(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    /**
     * Позиция зума синхронизированной картинки {@link TouchImageView}.
     */
    @Override
    public final void onImageChanged() {
        // This keeps the second image's zoom matched to the first. secondImage must be assigned
        // before this callback, or it throws NullPointerException.
        activity.secondImage.setZoom(activity.firstImage);
    }
}
