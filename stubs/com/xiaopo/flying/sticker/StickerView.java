// Stand-in for StickerView of the sticker view library (com.xiaopo.flying:sticker, served by no
// registry), with the members the app calls: it holds stickers, draws them, moves the touched one,
// zooms and deletes it by its icons and reports to the listener. Locked: no borders, icons or
// touch; constrained: a dragged sticker's centre stays in the view.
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

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);
        void onStickerDeleted(Sticker sticker);
        void onStickerClicked(Sticker sticker);
        void onStickerDragFinished(Sticker sticker);
        void onStickerTouchedDown(Sticker sticker);
        void onStickerZoomFinished(Sticker sticker);
        /**
         * This stub never calls onStickerFlipped or onStickerDoubleTapped, whereas the library
         * reports flips from its flip icon event and detects double taps.
         */
        void onStickerFlipped(Sticker sticker);
        void onStickerDoubleTapped(Sticker sticker);
    }

    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private Sticker current;
    private BitmapStickerIcon currentIcon;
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

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
        postInvalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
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
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    /** Adds the sticker, centred; before the first layout the view has no size, so it is added after layout. */
    public void addSticker(Sticker sticker) {
        if (isLaidOut()) {
            addStickerImmediately(sticker);
        } else {
            post(() -> addStickerImmediately(sticker));
        }
    }

    /** Adds the sticker at once, centred and scaled to half the view. */
    private void addStickerImmediately(Sticker sticker) {
        // Only the sticker's own size sets the scale. For example, in a 600 x 400 view, a 100 x
        // 100 sticker gets min(6, 4) / 2 = 2 and ends up 200 x 200, centred.
        float scale = Math.min(getWidth() / (float) Math.max(1, sticker.getWidth()), getHeight() / (float) Math.max(1, sticker.getHeight())) / 2f;
        sticker.matrix.reset();
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        current = sticker;
        if (onStickerOperationListener != null) onStickerOperationListener.onStickerAdded(sticker);
        invalidate();
    }

    public void removeCurrentSticker() {
        if (current == null) return;
        stickers.remove(current);
        if (onStickerOperationListener != null) onStickerOperationListener.onStickerDeleted(current);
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
        if (onStickerOperationListener != null && current != null) onStickerOperationListener.onStickerZoomFinished(current);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || current == null) return;
        float[] p = current.corners();
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            icon.x = p[icon.gravity * 2];
            icon.y = p[icon.gravity * 2 + 1];
            icon.drawAt(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        // Only one pointer's down, move and up are handled: pointer-down and pointer-up events
        // fall through and change nothing. The library, in contrast, zooms and rotates a sticker
        // with a second finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                currentIcon = null;
                if (current != null) {
                    for (BitmapStickerIcon icon : icons) {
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
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionDown(this, event);
                } else if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(current);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) break;
                if (currentIcon != null) {
                    if (currentIcon.iconEvent != null) currentIcon.iconEvent.onActionMove(this, event);
                    break;
                }
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) break;
                dragging = true;
                if (constrained) {
                    // Clamping dx and dy keeps the centre saved at down between 0 and the view's
                    // width and height. For example, with midX 50 and a width of 300, dx stays in
                    // -50..250.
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
                    if (currentIcon.iconEvent != null) currentIcon.iconEvent.onActionUp(this, event);
                } else if (onStickerOperationListener != null) {
                    // A move that never passed the touch slop leaves dragging false, so the up
                    // counts as a click.
                    if (dragging) onStickerOperationListener.onStickerDragFinished(current); else onStickerOperationListener.onStickerClicked(current);
                }
                currentIcon = null;
                invalidate();
                break;
        }
        return true;
    }
}
