package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;
import com.developer.kok.collagemaker.utils.TouchImageView;

import kotlin.jvm.internal.Intrinsics;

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
        // When the second image changes, the first copies its zoom. checkNotNull throws if
        // firstImage is not set yet.
        TouchImageView view = activity.firstImage;
        Intrinsics.checkNotNull(view);
        view.setZoom(activity.secondImage);
    }
}
