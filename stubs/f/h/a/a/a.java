// Stand-in for the sticker view library's BitmapStickerIcon (see StickerView): an icon drawn at one
// corner of the current sticker (gravity 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom);
// p is what a touch on it does.
package f.h.a.a;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class a {
    public final Drawable drawable;
    public final int gravity;
    public IconEvent p;
    public float x, y;
    public final float radius = 16 * Resources.getSystem().getDisplayMetrics().density;

    public a(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void drawAt(Canvas canvas) {
        if (drawable == null) return;
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
