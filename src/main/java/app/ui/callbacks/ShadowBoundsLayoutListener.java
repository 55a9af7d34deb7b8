/*
 * After layout, centers a rectangle the size of the border view inside a square whose side is the
 * shadow_view_size dimension, and gives it to the shadow view as its drawable bounds.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.ui.custom.OptionBorderView;
import com.developer.kok.collagemaker.ui.custom.OptionShadowView;

public class ShadowBoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final OptionBorderView borderView;
    public final OptionShadowView shadowView;
    public final Context context;

    public ShadowBoundsLayoutListener(Context context, OptionBorderView borderView, OptionShadowView shadowView) {
        this.context = context;
        this.borderView = borderView;
        this.shadowView = shadowView;
    }

    @Override
    public void onGlobalLayout() {
        Rect bounds = new Rect();
        float shadowSize = this.context.getResources().getDimension(R.dimen.shadow_view_size);
        // E.g. a 120 px shadow size and a 100x80 border view give left 10, top 20, right 110 and
        // bottom 100.
        bounds.top = (int) ((shadowSize - borderView.getHeight()) / 2.0f);
        bounds.left = (int) ((shadowSize - borderView.getWidth()) / 2.0f);
        bounds.right = bounds.left + borderView.getWidth();
        bounds.bottom = bounds.top + borderView.getHeight();
        shadowView.setDrawableBounds(bounds);
        // Removed after its first call, so the bounds are set once and are not recomputed on later
        // layouts.
        borderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
