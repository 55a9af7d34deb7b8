/*
 * Holds the free editor's items in drawing order and keeps canvasRect, a centred rectangle of the
 * requested ratio inside the view, where items are drawn clipped on white. Touch input runs
 * through onTouchEvent. The scale detector sees each event first and scales the selected item
 * about the pinch focus. ACTION_DOWN picks the topmost item under the finger, one-finger moves
 * translate it, and a release that never passed the touch slop reports a tap to listener. New
 * items get their first position from place once the canvas has a size, whether they arrive before
 * or after layout.
 */
package app.collage.editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.collage.model.items.CollageItem;
import app.collage.model.items.TextCollageItem;

/**
 * The free editor's canvas: photo and text items on a white area of the chosen shape. One finger
 * moves the touched item, two fingers scale it, and a tap selects it and reports it.
 */
public class ItemEditor extends View {

    public interface OnItemClickListener {
        void onItemClick(CollageItem item);
    }

    /**
     * Drawing order: later items lie on top. Hit testing walks the list from the end, so the top
     * item wins.
     */
    public final List<CollageItem> items = new ArrayList<>();
    public final RectF canvasRect = new RectF();
    public OnItemClickListener listener;
    /**
     * The item hit by the last ACTION_DOWN, or null. Drags and pinches change its matrix, and
     * onDraw outlines it.
     */
    public CollageItem selected;
    /**
     * Width to height of the canvas; 0 fills the view.
     */
    public float ratio;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Distance in pixels a finger may stray from its down point and still count as a tap.
     */
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    /**
     * Set by a pinch or by passing touchSlop, and stays set until the next ACTION_DOWN, so such a
     * gesture never reports a tap.
     */
    private boolean moved;

    public ItemEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.BLUE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (selected != null) {
                    // The factor is relative to the previous scale event, so each call multiplies
                    // onto the matrix while the focus point stays fixed on screen.
                    float factor = detector.getScaleFactor();
                    selected.matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    moved = true;
                    invalidate();
                }
                return true;
            }
        });
    }

    public void add(CollageItem item) {
        items.add(item);
        // place positions the item now if the canvas already has a size; otherwise onSizeChanged
        // places it later.
        place();
        invalidate();
    }

    public void remove(CollageItem item) {
        items.remove(item);
        // Clearing the selection keeps onDraw and gestures off an item that is no longer in the
        // list.
        if (selected == item) {
            selected = null;
        }
        invalidate();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        updateCanvas();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCanvas();
    }

    private void updateCanvas() {
        float width = getWidth();
        float height = getHeight();
        // Shrinks one side so the rectangle has the ratio. Example: a 1000x800 view with ratio 1
        // gives 1000/800 = 1.25 > 1, so width becomes 800 and the rect spans 100..900 by 0..800. A
        // ratio of 0 or a zero height keeps the whole view.
        if (ratio > 0 && height > 0) {
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        canvasRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        // Items added before layout, while canvasRect was empty, are placed here. Items already
        // placed keep their matrices when the ratio changes.
        place();
    }

    /**
     * Gives each new item its first place in the middle: photos at half the canvas, texts at their
     * own size, each one a step further down and right so they do not hide each other.
     */
    private void place() {
        if (canvasRect.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            CollageItem item = items.get(i);
            if (item.placed) {
                continue;
            }
            // The largest scale that fits the bitmap into half the canvas each way. Example: an
            // 800x800 canvas and a 1600x400 photo give min(400/1600, 400/400) = 0.25.
            float scale = Math.min(canvasRect.width() / 2 / item.bitmap.getWidth(), canvasRect.height() / 2 / item.bitmap.getHeight());
            if (item instanceof TextCollageItem) {
                // Texts may take twice that, but never more than their own drawn size (scale 1).
                scale = Math.min(1f, scale * 2);
            }
            // Offset by list index: indices 0 to 3 step 0, 1/10, 2/10 and 3/10 of the canvas width
            // down and right, then the pattern repeats.
            float step = (i % 4) * canvasRect.width() / 10;
            item.matrix.setScale(scale, scale);
            // Scales first, then translates so the scaled bitmap is centred on the canvas plus the
            // step.
            item.matrix.postTranslate(canvasRect.left + step + (canvasRect.width() - item.bitmap.getWidth() * scale) / 2,
                    canvasRect.top + step + (canvasRect.height() - item.bitmap.getHeight() * scale) / 2);
            item.placed = true;
        }
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        // The clip cuts off items dragged past the edge at the canvas, as in the bitmap from
        // render.
        canvas.clipRect(canvasRect);
        canvas.drawColor(Color.WHITE);
        for (CollageItem item : items) {
            item.draw(canvas, paint);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawItems(canvas);
        if (selected != null) {
            // The outline is the bitmap's bounds mapped through the matrix, an axis-aligned box.
            // It is drawn after drawItems restores the clip, so it can show past the canvas.
            RectF bounds = new RectF(0, 0, selected.bitmap.getWidth(), selected.bitmap.getHeight());
            selected.matrix.mapRect(bounds);
            canvas.drawRect(bounds, borderPaint);
        }
    }

    /**
     * The canvas area alone, without the selection mark.
     */
    public Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap((int) canvasRect.width(), (int) canvasRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the canvas origin puts canvasRect's corner at the bitmap's 0,0, so the clip
        // and white fill of drawItems cover exactly the bitmap.
        canvas.translate(-canvasRect.left, -canvasRect.top);
        drawItems(canvas);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so onScale can act during a two-finger gesture;
        // the switch below then handles the same event.
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                selected = null;
                // Searches from the last item, matching draw order. A touch on empty space leaves
                // selected null and removes the outline.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).contains(x, y)) {
                        selected = items.get(i);
                        break;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one finger drags. With two fingers down, getX reports the first pointer, so
                // movement is left to the scale detector.
                if (selected != null && event.getPointerCount() == 1) {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                // Measured from the down point, not the last step, so slow drifting past the slop
                // still counts as a move.
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the item from where it is now.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // If index 0 lifts, index 1 stays, else index 0 stays, which is exact for two
                // fingers. Taking the remaining finger as the reference means the next ACTION_MOVE
                // adds no jump.
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release over an item with no drag past the slop and no pinch.
                if (!moved && selected != null && listener != null) {
                    listener.onItemClick(selected);
                }
                break;
        }
        // Returning true for every event, including ACTION_DOWN on empty space, keeps the rest of
        // the gesture coming to this view.
        return true;
    }
}
