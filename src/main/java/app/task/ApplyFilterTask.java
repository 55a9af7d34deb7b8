/*
 * Wraps a FilterTaskListener in an AsyncTask. process() supplies the bitmap in the background, and
 * the editor activity receives it on the main thread before onFinished() runs.
 */
package app.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.listener.FilterTaskListener;
import dauroi.photoeditor.ui.activity.ImageProcessingActivity;

/**
 * Renders a filter off the main thread, puts the result into the editor, then calls onFinished().
 */
public class ApplyFilterTask extends AsyncTask<Void, Void, Bitmap> {
    private final ImageProcessingActivity activity;
    private final FilterTaskListener listener;

    public ApplyFilterTask(ImageProcessingActivity activity, FilterTaskListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return listener.process();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            activity.setImage(result);
        }
        // This runs even when result is null, so the listener's finishing step also follows a
        // failed render.
        listener.onFinished();
    }
}
