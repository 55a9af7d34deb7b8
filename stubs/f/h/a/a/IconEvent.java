// Stand-in for the sticker view library's StickerIconEvent (see StickerView): what a touch on a
// sticker's icon does.
package f.h.a.a;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public interface IconEvent {
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
