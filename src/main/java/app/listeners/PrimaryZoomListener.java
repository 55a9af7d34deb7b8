package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;
import com.developer.kok.collagemaker.utils.TouchImageView;

/**
 * Подгоняет зум второй картинки под первую.
 */
public final class PrimaryZoomListener implements TouchImageView.OnTouchImageViewListener {

    public final ImagesMirrorActivity activity;

    public PrimaryZoomListener(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    /**
     * Позиция зума картинки {@link TouchImageView}.
     */
    @Override
    public final void onImageChanged() {
        // When the first image changes, the second copies its zoom. It throws NullPointerException
        // if secondImage is not set yet.
        activity.secondImage.setZoom(activity.firstImage);
    }
}
