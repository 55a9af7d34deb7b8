/*
 * On tap, looks up the path at the position captured at bind time and hands it to the adapter's
 * listener, doing nothing when no listener is set.
 */
package app.adapters;

import android.view.View;

public class SelectedPhotoClickListener implements View.OnClickListener {
    public final SelectedPhotoAdapter adapter;
    public final int position;

    public SelectedPhotoClickListener(SelectedPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRemove(adapter.paths.get(position));
        }
    }
}
