/*
 * On confirm, treats each seek bar's progress as a percentage of its maximum size, dismisses the
 * dialog, then reports the border size before the shadow size to the callback when one is set.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

public class BorderShadowConfirmListener implements View.OnClickListener {
    public final SeekBar borderBar;
    public final SeekBar shadowBar;
    public final float maxBorderSize;
    public final float maxShadowSize;
    public final Dialog dialog;
    public final BorderShadowChangeListener callback;


    public BorderShadowConfirmListener(float maxBorderSize, SeekBar borderBar, float maxShadowSize, SeekBar shadowBar, Dialog dialog, BorderShadowChangeListener callback) {
        this.maxBorderSize = maxBorderSize;
        this.borderBar = borderBar;
        this.maxShadowSize = maxShadowSize;
        this.shadowBar = shadowBar;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        float borderSizePx = (borderBar.getProgress() / 100f) * maxBorderSize;
        // The shadow size is truncated before being passed on, e.g. progress 33 with maximum 10
        // gives 3.3 truncated to 3, while the border keeps 3.3.
        int shadowSizePx = (int) ((shadowBar.getProgress()/100f) * maxShadowSize);

        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onBorderChanged(borderSizePx);
            this.callback.onShadowChanged(shadowSizePx);
        }
    }
}
