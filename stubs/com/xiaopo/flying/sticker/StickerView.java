// Stand-in for StickerView of the sticker view library (com.xiaopo.flying:sticker, served by no
// registry), under the names OneTemplateActivity calls: it holds stickers (f.h.a.a.g_2), draws
// them, moves the touched one, zooms and deletes it by its icons and reports to the listener.
// L = locked (no borders, icons or touch), M = constrained (a dragged sticker's centre stays in
// the view), N = listener, l() = remove all, a(s) = add, b(s, 1) = add at the centre now.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import f.h.a.a.g_2;
import f.h.a.a.i_2;

public class StickerView extends FrameLayout {

    /** Operation listener: a added, b deleted, c clicked, d drag finished, e touched down, f zoom finished, g flipped, h double tapped. */
    public interface a {
        void a(g_2 sticker);
        void b(g_2 sticker);
        void c(g_2 sticker);
        void d(g_2 sticker);
        void e(g_2 sticker);
        void f(g_2 sticker);
        void g(g_2 sticker);
        void h(g_2 sticker);
    }

    public boolean L;
    public boolean M;
    public a N;

    private final List<g_2> stickers = new ArrayList<>();
    private List<f.h.a.a.a> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private g_2 current;
    private f.h.a.a.a currentIcon;
    private boolean dragging;
    private float downX, downY, midX, midY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setIcons(List<f.h.a.a.a> icons) {
        this.icons = icons;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** The stickers alone (no borders or icons) on a transparent bitmap of this view's size times scale. */
    public Bitmap renderBitmap(float scale) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(getWidth() * scale)), Math.max(1, Math.round(getHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        for (g_2 sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    public void l() {
        stickers.clear();
        current = null;
        invalidate();
    }

    public void a(g_2 sticker) {
        if (isLaidOut()) {
            b(sticker, 1);
        } else {
            post(new i_2(this, sticker, 1));
        }
    }

    /** Adds the sticker at once, centred (the only position used, 1) and scaled to half the view. */
    public void b(g_2 sticker, int position) {
        float scale = Math.min(getWidth() / (float) Math.max(1, sticker.getWidth()), getHeight() / (float) Math.max(1, sticker.getHeight())) / 2f;
        sticker.matrix.reset();
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        current = sticker;
        if (N != null) N.a(sticker);
        invalidate();
    }

    public void removeCurrentSticker() {
        if (current == null) return;
        stickers.remove(current);
        if (N != null) N.b(current);
        current = null;
        invalidate();
    }

    /** Scales and turns the current sticker about its centre as the touch moves from where it went down. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (current == null) return;
        float scale = (float) (Math.hypot(event.getX() - midX, event.getY() - midY) / Math.max(1, Math.hypot(downX - midX, downY - midY)));
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - midY, event.getX() - midX) - Math.atan2(downY - midY, downX - midX));
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, midX, midY);
        current.matrix.postRotate(degrees, midX, midY);
        invalidate();
    }

    public void onZoomFinished() {
        if (N != null && current != null) N.f(current);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (g_2 sticker : stickers) {
            sticker.draw(canvas);
        }
        if (L || current == null) return;
        float[] p = current.corners();
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
        for (f.h.a.a.a icon : icons) {
            icon.x = p[icon.gravity * 2];
            icon.y = p[icon.gravity * 2 + 1];
            icon.drawAt(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (L) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                currentIcon = null;
                if (current != null) {
                    for (f.h.a.a.a icon : icons) {
                        if (Math.hypot(icon.x - downX, icon.y - downY) <= icon.radius) currentIcon = icon;
                    }
                }
                if (currentIcon == null) {
                    current = null;
                    for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                        if (stickers.get(i).contains(downX, downY)) current = stickers.get(i);
                    }
                }
                if (current == null) {
                    invalidate();
                    return false;
                }
                downMatrix.set(current.matrix);
                float[] mid = current.center();
                midX = mid[0];
                midY = mid[1];
                if (currentIcon != null && currentIcon.p != null) {
                    currentIcon.p.onActionDown(this, event);
                } else if (N != null) {
                    N.e(current);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) break;
                if (currentIcon != null) {
                    if (currentIcon.p != null) currentIcon.p.onActionMove(this, event);
                    break;
                }
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) break;
                dragging = true;
                if (M) {
                    dx = Math.max(-midX, Math.min(getWidth() - midX, dx));
                    dy = Math.max(-midY, Math.min(getHeight() - midY, dy));
                }
                current.matrix.set(downMatrix);
                current.matrix.postTranslate(dx, dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (current == null) break;
                if (currentIcon != null) {
                    if (currentIcon.p != null) currentIcon.p.onActionUp(this, event);
                } else if (N != null) {
                    if (dragging) N.d(current); else N.c(current);
                }
                currentIcon = null;
                invalidate();
                break;
        }
        return true;
    }
}
