package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;
import com.developer.kok.collagemaker.utils.TouchImageView;

/**
 * Подгоняет зум первой картинки под вторую.
 */
public final class SecondaryZoomSyncListener implements TouchImageView.OnTouchImageViewListener {

    public final ImagesMirrorActivity activity;

    public SecondaryZoomSyncListener(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    /** Позиция зума синхронизированной картинки {@link TouchImageView}.
     */
    @Override
    public final void onImageChanged() {
        // This keeps the first image's zoom matched to the second. firstImage must be assigned
        // before this callback, or it throws NullPointerException.
        activity.firstImage.setZoom(activity.secondImage);
    }
}
