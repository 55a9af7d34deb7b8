/*
 * Handles the result of an image compression for ImagesMirrorActivity. On success it loads the
 * file, resets template selection, links the two images' zoom both ways and applies template 0. On
 * error it shows a toast.
 */
package app.listeners;

import android.widget.Toast;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

import collage.core.CompressListener;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/** Обработчик результата сжатия изображения.
 */
public final class CompressImageCallback implements CompressListener {

    public final ImagesMirrorActivity activity;

    public CompressImageCallback(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Object result) {
        // The result must be a File, or this cast throws ClassCastException.
        File file = (File) result;
        activity.loadImageFile(file);

        // Makes one entry per template, all 0, and then sets the first to 1, so three templates
        // give [1, 0, 0]. With no templates, set(0, 1) throws IndexOutOfBoundsException.
        activity.selectedIndexes = new ArrayList<>();
        for (int i = 0; i < activity.templates.size(); i++) {
            activity.selectedIndexes.add(0);
        }

        activity.selectedIndexes.set(0, 1);

        PrimaryZoomSyncListener firstZoomSync = new PrimaryZoomSyncListener(activity);

        activity.firstImage.setOnTouchImageViewListener(firstZoomSync);

        SecondaryZoomSyncListener secondZoomSync = new SecondaryZoomSyncListener(activity);

        activity.secondImage.setOnTouchImageViewListener(secondZoomSync);

        activity.applyTemplate(0);
    }

    @Override
    public void onError(final Throwable throwable) {
        // The user is told, since no image will be shown.
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Toast.makeText(activity, "Please Try Again...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
    }
}
