package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;
import com.developer.kok.collagemaker.utils.TouchImageView;

/**
 * Подгоняет зум первой картинки под вторую.
 */
public final class SecondaryZoomListener implements TouchImageView.OnTouchImageViewListener {

    public final ImagesMirrorActivity activity;

    public SecondaryZoomListener(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    /** Позиция зума картинки {@link TouchImageView}.
     */
    @Override
    public final void onImageChanged() {
        // When the second image changes, the first copies its zoom. It throws NullPointerException
        // if firstImage is not set yet.
        activity.firstImage.setZoom(activity.secondImage);
    }
}
