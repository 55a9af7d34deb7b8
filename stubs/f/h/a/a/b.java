// Stand-in for the sticker view library's DeleteIconEvent (see StickerView): a tap on the icon
// removes the current sticker.
package f.h.a.a;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public class b implements IconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
