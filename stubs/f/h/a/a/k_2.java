// Stand-in for the sticker view library's ZoomIconEvent (see StickerView): dragging the icon
// scales and turns the current sticker.
package f.h.a.a;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public class k_2 implements IconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.onZoomFinished();
    }
}
