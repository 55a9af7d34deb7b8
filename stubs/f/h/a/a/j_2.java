// Stand-in for the sticker view library's TextSticker (see StickerView): q = text, m = its paint,
// p = alignment, l() = lay the text out again (resizeText) after any of them changed.
package f.h.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class j_2 extends g_2 {
    public String q = "";
    public final TextPaint m = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public Layout.Alignment p = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public j_2(Context context) {
        m.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void l() {
        int width = (int) Math.ceil(Layout.getDesiredWidth(q, m));
        layout = new StaticLayout(q, m, Math.max(1, width), p, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return layout == null ? 0 : layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) return;
        canvas.save();
        canvas.concat(matrix);
        layout.draw(canvas);
        canvas.restore();
    }
}
