package app.listener;

import android.graphics.Bitmap;

public interface FilterTaskListener {
    /** Runs off the main thread; returns the filtered image, or null when rendering failed. */
    Bitmap process();

    /** Runs on the main thread once the result is in the editor. */
    void onFinished();
}
