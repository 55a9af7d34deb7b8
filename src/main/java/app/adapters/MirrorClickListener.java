/*
 * Applies the mirror template at the tapped position by casting the adapter's listener to
 * MirrorListener and calling applyTemplate on the activity it holds. The listener is read from the
 * adapter at click time, so it has to be assigned before the first tap.
 */
package app.adapters;

import android.util.Log;
import android.view.View;

import app.listeners.MirrorListener;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

public class MirrorClickListener implements View.OnClickListener {
    public final MirrorAdapter adapter;
    public final int position;

    public MirrorClickListener(MirrorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MirrorAdapter.MirrorSelectListener listener = adapter.listener;
        ImagesMirrorActivity activity = ((MirrorListener) listener).activity;
        activity.applyTemplate(position);
        Log.i("mirrorPosition", "position : " + position);
    }
}
