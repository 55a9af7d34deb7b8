package app.listeners;

import android.util.Log;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;
import com.developer.kok.collagemaker.utils.TouchImageView;

import collage.core.CompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class CompressImageLoggingCallback implements CompressListener {

    public final ImagesMirrorActivity activity;

    public CompressImageLoggingCallback(ImagesMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Object ob) {
        // The result arrives as an Object and must be a File, or the cast throws
        // ClassCastException.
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

        // Each image's listener copies its zoom to the other, so the two images stay in step
        // whichever one is touched.
        TouchImageView.OnTouchImageViewListener firstZoom = new PrimaryZoomListener(activity);

        TouchImageView touchImageView = activity.firstImage;
        Intrinsics.checkNotNull(touchImageView);
        touchImageView.setOnTouchImageViewListener(firstZoom);

        TouchImageView.OnTouchImageViewListener secondZoom = new SecondaryZoomListener(activity);

        TouchImageView touchImageView2 = activity.secondImage;
        Intrinsics.checkNotNull(touchImageView2);
        touchImageView2.setOnTouchImageViewListener(secondZoom);

        // The first template is applied only after the selection list and both listeners are
        // ready.
        activity.applyTemplate(0);
    }

    @Override
    public void onError(Throwable th) {
        String str = "compressImage";
        Intrinsics.checkNotNullParameter(th, "throwable");
        // Failures are only logged, under the tag compressImage, and nothing else happens.
        Log.i(str, Intrinsics.stringPlus("", th));
    }

    @Override
    public void onStart() {
    }
}
