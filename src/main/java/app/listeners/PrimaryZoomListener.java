package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;
import com.developer.kok.collagemaker.utils.TouchImageView;

import kotlin.jvm.internal.Intrinsics;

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
        // When the first image changes, the second copies its zoom. checkNotNull throws if
        // secondImage is not set yet.
        TouchImageView view = activity.secondImage;
        Intrinsics.checkNotNull(view);
        view.setZoom(activity.firstImage);
    }
}
