/*
 * Previews the border size as its seek bar moves, treating progress as a percentage of
 * maxBorderSize and passing the result to the OptionBorderView; touch start and stop are ignored.
 */
package app.ui.callbacks;

import android.widget.SeekBar;

import com.developer.kok.collagemaker.ui.custom.OptionBorderView;

public class BorderSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final float maxBorderSize;
    public final OptionBorderView borderView;

    public BorderSizeSeekListener(float maxBorderSize, OptionBorderView borderView) {
        this.maxBorderSize = maxBorderSize;
        this.borderView = borderView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // E.g. progress 50 with a maximum of 8 gives a border size of 4.0.
        float borderSize = (progress / 100.0f) * maxBorderSize;
        borderView.setBorderSize(borderSize);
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
