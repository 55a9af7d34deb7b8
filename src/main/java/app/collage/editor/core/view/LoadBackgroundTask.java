/*
 * Loads a background as an AsyncTask. onPreExecute shows the collage's progressBar, and
 * doInBackground decodes the file off the main thread. onPostExecute, on the main thread, hides
 * the bar and passes the bitmap to backgroundView. progressBar and backgroundView must be set on
 * collageView before execute.
 */
package app.collage.editor.core.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import app.ui.callbacks.BitmapDecoder;

/** Decodes a picture off the main thread and shows it as the collage's background. */
public class LoadBackgroundTask extends AsyncTask<Void, Void, Bitmap> {

    public final CollageView collageView;
    public final String path;

    public LoadBackgroundTask(CollageView collageView, String path) {
        this.collageView = collageView;
        this.path = path;
    }

    @Override
    protected void onPreExecute() {
        collageView.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return BitmapDecoder.decodeSampledFile(path);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        collageView.progressBar.setVisibility(View.GONE);
        // The size and scale are read when decoding ends, not when the task starts.
        collageView.backgroundView.setup(bitmap, collageView.viewWidth, collageView.viewHeight, collageView.outputScale);
    }
}
