/*
 * Click handler that calls onFrameSelected on its OptionActionsCallback and does nothing when that
 * callback is null.
 */
package app.ui.callbacks;

import android.view.View;

public class FrameClickListener implements View.OnClickListener {
    public final OptionActionsCallback callback;

    public FrameClickListener(OptionActionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onFrameSelected();
        }
    }
}
