// Stand-in for the sticker view library's BitmapStickerIcon (see StickerView): an icon drawn at one
// corner of the current sticker (gravity 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom);
// its icon event is what a touch on it does.
package com.xiaopo.flying.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    public final Drawable drawable;
    public final int gravity;
    public StickerIconEvent iconEvent;
    public float x, y;
    public final float radius = 16 * Resources.getSystem().getDisplayMetrics().density;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void drawAt(Canvas canvas) {
        if (drawable == null) return;
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
