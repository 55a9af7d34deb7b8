package app.adapters;

import android.util.Log;
import android.view.View;

import app.listeners.MirrorListener;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

public class MirrorClickListener implements View.OnClickListener {
    public final MirrorAdapter holder;
    public final int position;

    public MirrorClickListener(MirrorAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MirrorAdapter.MirrorSelectListener listener = holder.listener;
        int position = this.position;
        ImagesMirrorActivity activity = ((MirrorListener) listener).activity;
        activity.applyTemplate(position);
        Log.i("mirrorPosition", "position : " + position);
    }
}
