/*
 * Previews the shadow size as its seek bar moves, treating progress as a percentage of
 * maxShadowSize and passing the result to the OptionShadowView; touch start and stop are ignored.
 */
package app.ui.callbacks;

import android.widget.SeekBar;

import com.developer.kok.collagemaker.ui.custom.OptionShadowView;

public class ShadowSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final float maxShadowSize;
    public final OptionShadowView shadowView;

    public ShadowSizeSeekListener(float maxShadowSize, OptionShadowView shadowView) {
        this.maxShadowSize = maxShadowSize;
        this.shadowView = shadowView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Truncated to a whole number, e.g. progress 25 with a maximum of 10 gives 2.5, which is
        // set as 2.
        int shadowSize = (int) ((progress / 100.0f) * maxShadowSize);
        shadowView.setShadowSize(shadowSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }
}
