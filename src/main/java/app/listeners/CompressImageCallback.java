package app.listeners;

import android.widget.Toast;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;
import com.developer.kok.collagemaker.utils.TouchImageView;

import collage.core.CompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/** Обработчик результата сжатия изображения.
 */
public final class CompressImageCallback implements CompressListener {

    public final ImagesMirrorActivity activity;

    public CompressImageCallback(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Object ob) {
        // The result must be a File, or the cast throws ClassCastException before anything is
        // loaded.
        File file = (File) ob;
        Intrinsics.checkNotNullParameter(file, "result");
        activity.loadImageFile(file);

        // One zero per template marks every template unselected. Index 0 is then set to 1, so at
        // least one template must exist or set(0) throws.
        activity.selectedIndexes = new ArrayList<>();
        Intrinsics.checkNotNull(activity.templates);
        for (int i = 0; i < activity.templates.size(); i++) {
            ArrayList<Integer> arrayList = activity.selectedIndexes;
            Intrinsics.checkNotNull(arrayList);
            arrayList.add(0);
        }

        ArrayList<Integer> arrayList2 = activity.selectedIndexes;
        Intrinsics.checkNotNull(arrayList2);
        Objects.requireNonNull(activity);
        arrayList2.set(0, 1);

        // Each image's listener copies its zoom to the other, so the two images stay in step.
        PrimaryZoomSyncListener firstZoomSync = new PrimaryZoomSyncListener(activity);

        final TouchImageView touchImageView = activity.firstImage;
        Intrinsics.checkNotNull(touchImageView);
        touchImageView.setOnTouchImageViewListener(firstZoomSync);

        SecondaryZoomSyncListener secondZoomSync = new SecondaryZoomSyncListener(activity);

        final TouchImageView touchImageView2 = activity.secondImage;
        Intrinsics.checkNotNull(touchImageView2);
        touchImageView2.setOnTouchImageViewListener(secondZoomSync);

        // The first template is applied after the selection and both listeners are set.
        activity.applyTemplate(0);
    }

    @Override
    public void onError(final Throwable th) {
        // The user is told, since no image will be shown.
        Intrinsics.checkNotNullParameter(th, "throwable");
        Toast.makeText(activity, "Please Try Again...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
    }
}
