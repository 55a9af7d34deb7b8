/*
 * Click handler that calls onStickerSelected on its OptionActionsCallback and does nothing when
 * that callback is null.
 */
package app.ui.callbacks;

import android.view.View;

public class StickerClickListener implements View.OnClickListener {
    public final OptionActionsCallback callback;

    public StickerClickListener(OptionActionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onStickerSelected();
        }
    }
}
