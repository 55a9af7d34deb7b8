package app.adapters;

import android.view.View;

public class SelectedPhotoClickListener implements View.OnClickListener {
    public final SelectedPhotoAdapter holder;
    public final int position;

    public SelectedPhotoClickListener(SelectedPhotoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onRemove(holder.paths.get(position));
        }
    }
}
