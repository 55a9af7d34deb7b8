/*
 * Follows the same success path as the toast-showing compression callback: it loads the compressed
 * File, marks only the first template selected, makes each image copy the other's zoom and applies
 * template 0. Errors are only logged under the tag "compressImage", so the user sees nothing.
 */
package app.listeners;

import android.util.Log;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;
import com.developer.kok.collagemaker.utils.TouchImageView;

import collage.core.CompressListener;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CompressImageLoggingCallback implements CompressListener {

    public final ImagesMirrorActivity activity;

    public CompressImageLoggingCallback(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Object result) {
        File file = (File) result;
        activity.loadImageFile(file);

        // The list is built fresh on every success, so earlier selections are dropped. An empty
        // templates list makes the set(0, 1) below throw IndexOutOfBoundsException.
        activity.selectedIndexes = new ArrayList<>();
        for (int i = 0; i < activity.templates.size(); i++) {
            activity.selectedIndexes.add(0);
        }

        activity.selectedIndexes.set(0, 1);

        // Together, the primary and secondary listeners keep both images at the same zoom,
        // whichever one is touched.
        TouchImageView.OnTouchImageViewListener firstZoom = new PrimaryZoomListener(activity);

        activity.firstImage.setOnTouchImageViewListener(firstZoom);

        TouchImageView.OnTouchImageViewListener secondZoom = new SecondaryZoomListener(activity);

        activity.secondImage.setOnTouchImageViewListener(secondZoom);

        activity.applyTemplate(0);
    }

    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Log.i("compressImage", String.valueOf(throwable));
    }

    @Override
    public void onStart() {
    }
}
