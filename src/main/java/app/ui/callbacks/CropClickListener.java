/*
 * Click handler that calls onCropSelected on its OptionActionsCallback and does nothing when that
 * callback is null.
 */
package app.ui.callbacks;

import android.view.View;

public class CropClickListener implements View.OnClickListener {
    public final OptionActionsCallback callback;

    public CropClickListener(OptionActionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onCropSelected();
        }
    }
}
